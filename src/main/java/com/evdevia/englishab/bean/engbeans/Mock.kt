/*
 * Models one mock exam with its id, duration, remaining time and question list; each question
 * carries options A to E, submitted answer and analysis.
 */
package com.evdevia.englishab.bean.engbeans

data class Mock(
    val mockOpenId: String,
    val duration: Long,
    val remainderTime: Long,
    val mock: List<MockExercise>
) {
    /**
     * Nested inside Mock; among its fields, only optionE can be reassigned.
     */
    data class MockExercise(
        val openId: String,
        val type: String,
        val typeDisplay: String,
        val question: String,
        val optionA: String,
        val optionB: String,
        val optionC: String,
        val optionD: String,
        var optionE: String,
        val submitAnswer: String,
        val analysis: String,
        val collect: String
    )
}
