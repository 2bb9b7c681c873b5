/*
 * Holds one information list item; linkUrl is its only nullable field.
 */
package com.evdevia.englishab.bean.engbeans

data class Information(
    val openId:String,
    val title:String,
    val createTime:String,
    val numberOfViews:String,
    val linkType:String,
    val linkUrl:String?
)
