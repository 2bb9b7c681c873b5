/*
 * Holds a question's title and content with a mutable expanded flag, which is false by default.
 */
package com.evdevia.englishab.bean.engbeans

data class HotQuestion(val title:String,val content:String,var isExpanded:Boolean = false)
