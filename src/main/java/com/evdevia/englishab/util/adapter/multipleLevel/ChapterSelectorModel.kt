/*
 * Tree node for chapter selection, holding its depth, open flag and optional children.
 */
package com.evdevia.englishab.util.adapter.multipleLevel

data class ChapterSelectorModel(

    var depth : Int,

    var isExpanded: Boolean,

    val childlist : List<ChapterSelectorModel>?

)
