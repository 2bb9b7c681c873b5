/*
 * Holds a submission's pass flag, scores and counts; openId and ini have defaults and stay
 * mutable.
 */
package com.evdevia.englishab.bean.engbeans

data class MockSubmit (
    val pass: Boolean,
    val gotScore: Double,
    val totalScore: Int,
    val totalNum: Int,
    val passNum: Int,
    var openId: String = "",
    var ini: Boolean = false
)
