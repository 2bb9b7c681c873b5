/*
 * Question record with four required option strings, where optionE alone is nullable and
 * reassignable, and every other field is a fixed non-null string.
 */
package com.evdevia.englishab.bean.engbeans

data class Exercise(
    val openId: String,
    val type: String,
    val typeDisplay: String,
    val question: String,
    val optionA: String,
    val optionB: String,
    val optionC: String,
    val optionD: String,
    var optionE: String?,
    val answer: String,
    val analysis: String,
    val collect: String,
)
