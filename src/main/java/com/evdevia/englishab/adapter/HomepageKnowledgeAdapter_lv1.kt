/*
 * Hooks Layer data into the shared RecyclerViewAdapter base, but bindData writes nothing, so each
 * item shows its inflated layout unchanged.
 */
package com.evdevia.englishab.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class HomepageKnowledgeAdapter_lv1 : RecyclerViewAdapter<Layer> {
    constructor(context: Context?, mRecyclerView: RecyclerView, dataLists: List<Layer>, layoutId: Int) :
            super(mRecyclerView, dataLists, layoutId)

    override fun bindData(holder: ViewHolder?, data: Layer?, position: Int) {
    }
}
