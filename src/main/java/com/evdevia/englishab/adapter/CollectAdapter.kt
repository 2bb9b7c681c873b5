/*
 * Binds each collected-question group to a list row showing its name and question count. Tapping a
 * row opens the exercise screen in collect mode for that group's open id, then sets the screen's
 * title to the group name on the same shared instance.
 */
package com.evdevia.englishab.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Collect
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class CollectAdapter(val activity: AppCompatActivity, mRecyclerView: RecyclerView, dataLists: List<Collect.Collect_listitem>, layoutId: Int) : RecyclerViewAdapter<Collect.Collect_listitem?>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Collect.Collect_listitem?, position: Int) {
        holder?.apply {
            // A null item leaves the row's views and any earlier click listener untouched, since
            // nothing is reset here.
            if (data != null) {
                setText(R.id.item_collect_title, data.layersName)
                // The count is placed inside a fixed Chinese "共…题" template, so a group of 12
                // shows "共12题".
                setText(R.id.item_collect_subtitle, "共" + data.layersCollectNum + "题")

                val view = getView(R.id.item_collect_view) as ConstraintLayout
                view.setOnClickListener {
                    ExerciseActivity.instance.start(activity, "COLLECT_ENTER", data.layersOpenId)
                    ExerciseActivity.instance.setProcessTitle(data.layersName)
                }
            }
        }
    }

}
