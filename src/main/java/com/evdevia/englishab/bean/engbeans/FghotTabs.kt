/*
 * Pairs a major name with a mutable selection flag, which is false by default.
 */
package com.evdevia.englishab.bean.engbeans

data class FghotTabs(val major:String, var isSelected : Boolean = false)
