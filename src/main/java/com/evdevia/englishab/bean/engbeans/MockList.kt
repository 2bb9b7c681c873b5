/*
 * Summarises one mock exam result; only gotScore is nullable, unlike passScore and gotScoreFloat.
 */
package com.evdevia.englishab.bean.engbeans

data class MockList(
    val mockOpenId: String,
    val subjectName: String,
    val createTime: String,
    val gotScore: Int?,
    val passScore: Int,
    val gotScoreFloat: Float
)
