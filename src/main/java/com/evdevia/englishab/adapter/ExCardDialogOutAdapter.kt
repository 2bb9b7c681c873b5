/*
 * Lays out the answer card as one section per question group, each with a type heading and a
 * nested six-column grid of cells. Each section's global starting index, the sum of the sizes of
 * earlier groups, is passed to the inner adapter along with the shared pager and dialog.
 */
package com.evdevia.englishab.adapter

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class ExCardDialogOutAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    val dataList: List<List<ExerciseDatabaseBean>>,
    layoutId: Int,
    val viewPager2: ViewPager2,
    val dialog: Dialog,
    val isMock: Boolean = false
) : RecyclerViewAdapter<List<ExerciseDatabaseBean>>(
    mRecyclerView,
    dataList,
    layoutId
) {

    override fun bindData(holder: ViewHolder?, data: List<ExerciseDatabaseBean>?, position: Int) {
        if (data != null) {
            holder?.apply {
                // Sums the sizes of the groups before this one: for groups of sizes 5, 3 and 4,
                // the third gets 8.
                var previous: Int = 0


                run breaking@{
                    dataList.forEach {
                        // Lists compare by content, so if two groups are equal the offset stops at
                        // the first of them.
                        if (it == data) {
                            return@breaking
                        } else {
                            previous += it.size
                        }
                    }
                }

                val recyclerView = getView(R.id.item_card_out_list) as RecyclerView
                var exerciseType = ExerciseType.NONE
                // The type is taken from the group's first exercise, so each group must be
                // non-empty. If no type matches it stays NONE, and if several match the last one
                // wins.
                for (ty in ExerciseType.values()) {
                    if (ty.typeId == data[0].typeExplain) {
                        exerciseType = ty
                    }
                }
                setText(R.id.item_card_out_type,exerciseType.typeName)
                val gridLayoutManager = GridLayoutManager(activity, 6)
                val innerAdapter =
                    ExCardDialogAdapter(activity, recyclerView, data, R.layout.item_card, viewPager2, dialog,previous,isMock)
                recyclerView.layoutManager = gridLayoutManager
                recyclerView.adapter = innerAdapter

            }
        }
    }
}
