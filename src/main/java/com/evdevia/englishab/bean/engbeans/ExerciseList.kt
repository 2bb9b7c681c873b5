/*
 * Wraps a List of Exercise items behind one read-only property.
 */
package com.evdevia.englishab.bean.engbeans

data class ExerciseList(
    val list:List<Exercise>
)
