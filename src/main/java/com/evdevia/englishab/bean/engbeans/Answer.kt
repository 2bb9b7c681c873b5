/*
 * Pairs an openId with the submitted answer text as an immutable value.
 */
package com.evdevia.englishab.bean.engbeans

data class Answer(val openId: String, val submitAnswer: String)
