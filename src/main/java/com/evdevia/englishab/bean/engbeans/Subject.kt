/*
 * Holds a subject's id and name, with a mutable selection flag that starts false.
 */
package com.evdevia.englishab.bean.engbeans

data class Subject (
    val subjectOpenId: String,
    val subjectName: String,
    var isSelected: Boolean = false
)
