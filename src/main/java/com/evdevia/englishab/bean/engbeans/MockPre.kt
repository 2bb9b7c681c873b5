/*
 * Holds a mock exam's name, duration, score, count and explanation; only incompleteMock is
 * mutable.
 */
package com.evdevia.englishab.bean.engbeans

data class MockPre(
    val name:String,
    var incompleteMock:Boolean,
    val duration:Long,
    val score:Int,
    val num:Int,
    val explain: String
)
