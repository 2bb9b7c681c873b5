/*
 * Holds a detail page's text fields and its share title, subtitle and picture; none of them can be
 * null.
 */
package com.evdevia.englishab.bean.engbeans

data class InformationDetail(
    val pageTitle:String,
    val title:String,
    val statement:String,
    val content:String,
    val createTime:String,
    val shareTitle:String,
    val shareSubTitle:String,
    val sharePic:String
)
