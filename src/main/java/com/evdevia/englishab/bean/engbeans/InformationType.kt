/*
 * Holds an information type code and name with a mutable selection flag, which is false by
 * default.
 */
package com.evdevia.englishab.bean.engbeans

data class InformationType(val type:String,val name:String, var isSelected: Boolean = false)
