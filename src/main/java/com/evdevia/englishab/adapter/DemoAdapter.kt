/*
 * Binds plain strings into rows of the given layout through the shared RecyclerViewAdapter base,
 * writing each string into one text view.
 */
package com.evdevia.englishab.adapter

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * Shows each string as a tab title.
 */
class DemoAdapter(
    mRecyclerView: RecyclerView, dataLists: List<String>, layoutId: Int
) : RecyclerViewAdapter<String>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: String?, position: Int) {
        // A null holder or item leaves the row as it was.
        if (holder == null || data == null) {
            return
        }
        holder.setText(R.id.fghome_tabs_title, data)
    }
}
