/*
 * Holds a list of exercise items. Each item has a question, five option texts, the submitted and
 * correct answers, an analysis and a collect value.
 */
package com.evdevia.englishab.bean.engbeans

data class MockReview(
    val listOfExercise: List<MockReview_item>

){

    /**
     * Only optionE is mutable, and only submitAnswer may be null.
     */
    data class MockReview_item(
        val openId: String,
        val type: String,
        val typeDisplay: String,
        val question: String,
        val optionA: String,
        val optionB: String,
        val optionC: String,
        val optionD: String,
        var optionE: String,
        val submitAnswer: String?,
        val answer: String,
        val analysis: String,
        val collect: String
    )
}
