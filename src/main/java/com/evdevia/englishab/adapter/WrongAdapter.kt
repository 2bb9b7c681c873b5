/*
 * Lists groups of wrongly answered questions. Each row shows its layersName and a count built as
 * "共" + layersWrongNum + "题", so 5 gives "共5题". Tapping a row opens the exercise screen in
 * "WRONG_ENTER" mode for that group's layersOpenId.
 */
package com.evdevia.englishab.adapter

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Wrong
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class WrongAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView, dataLists: List<Wrong.Wrong_listitem>, layoutId: Int
) : RecyclerViewAdapter<Wrong.Wrong_listitem>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Wrong.Wrong_listitem?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        holder.setText(R.id.item_wrong_title, data.layersName)
        holder.setText(R.id.item_wrong_subtitle, "共" + data.layersWrongNum + "题")
        holder.getView<ConstraintLayout>(R.id.item_wrong_view)
            .setOnClickListener(View.OnClickListener {
                // start runs before setProcessTitle on the same ExerciseActivity.instance, so the
                // title is set after the exercise is launched with the group's openId.
                ExerciseActivity.instance.start(
                    activity, "WRONG_ENTER",
                    data.layersOpenId
                )
                ExerciseActivity.instance.setProcessTitle(data.layersName)
            })
    }
}
