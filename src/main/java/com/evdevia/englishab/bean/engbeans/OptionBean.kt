/*
 * Holds one answer option's code and text, with mutable selected and right flags that start false.
 */
package com.evdevia.englishab.bean.engbeans

data class OptionBean (
    var code: String = "",
    var content: String = "",
    var isSelected: Boolean = false,
    var isRight: Boolean = false

)
