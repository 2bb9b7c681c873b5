/*
 * Holds one exercise's question, up to five optional choices, answer and analysis; only optionE
 * can be reassigned.
 */
package com.evdevia.englishab.bean.engbeans

data class ExerciseContent (
    val openId: String,
    val question: String,
    val optionA: String?,
    val optionB: String?,
    val optionC: String?,
    val optionD: String?,
    var optionE: String?,
    val answer: String?,
    val analysis: String?
)
