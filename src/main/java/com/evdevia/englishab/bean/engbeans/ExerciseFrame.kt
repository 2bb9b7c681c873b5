/*
 * Lists one exercise's id, type, display label and collected flag as strings.
 */
package com.evdevia.englishab.bean.engbeans

data class ExerciseFrame (
    val openId:String,
    val type:String,
    val typeDisplay:String,
    val collect:String //是否已收藏
)
