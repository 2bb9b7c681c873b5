/*
 * Gives each grid position listed in listOfTitle a span size of 6 and every other position a span
 * of 1.
 */
package com.evdevia.englishab.ui.activity

import androidx.recyclerview.widget.GridLayoutManager

class AnswerSheetSpanSizeLookup(private val listOfTitle: List<Int>) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (listOfTitle.contains(position)) {
            6
        } else {
            1
        }
    }
}
