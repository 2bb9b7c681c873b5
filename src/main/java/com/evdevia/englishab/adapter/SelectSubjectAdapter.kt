/*
 * Lists subjects for picking one and highlights the row at selectedPosition, which defaults to 0,
 * so the first row starts highlighted. A tap on a row's background saves its subjectOpenId under
 * "localSubject" and moves the highlight with setSelected. It then passes the whole list to the
 * activity's viewModel, logs a click event and finishes the activity.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Subject
import com.evdevia.englishab.ui.activity.SelectSubjectActivity
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class SelectSubjectAdapter(
    mRecyclerView: RecyclerView,
    val dataList: List<Subject>,
    layoutId: Int,
    val activity: SelectSubjectActivity,
    var selectedPosition: Int = 0
) : RecyclerViewAdapter<Subject>(mRecyclerView, dataList, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Subject?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        holder.setText(R.id.major_title, data.subjectName)
        // Both branches set the background and the text colour, because a recycled row must drop
        // any previous highlight.
        if (position == selectedPosition) {
            holder.setBackgroundRes(R.id.major_background, R.drawable.btn_change_click)
            holder.setTextColor(R.id.major_title, Color.parseColor("#FFFFFF"))
        } else {
            holder.setBackgroundRes(R.id.major_background, R.drawable.dialog_normal_bg)
            holder.setTextColor(R.id.major_title, Color.parseColor("#111E36"))
        }
        // The first and last rows show an extra top or bottom view and hide the other, since rows
        // are reused. A single-item list matches 0 first, so only item_top is shown.
        when (position) {
            0 -> {
                holder.setVisible(R.id.item_top, true)
                holder.setVisible(R.id.item_bottom, false)
            }
            // dataCount - 1 is the last index, for example 1 in a two-item list.
            dataCount - 1 -> {
                holder.setVisible(R.id.item_top, false)
                holder.setVisible(R.id.item_bottom, true)
            }
            else -> {
                holder.setVisible(R.id.item_top, false)
                holder.setVisible(R.id.item_bottom, false)
            }
        }
        holder.setOnClickListener(R.id.major_background) {
            val store = SpStore.getLocalSubjectStore(activity)
            store.put("localSubject", data.subjectOpenId)
            setSelected(position)
            // The full list is passed rather than the tapped Subject; here the choice is recorded
            // only through the stored openId and selectedPosition.
            activity.viewModel.setSubjectList(dataList)
            val map: MutableMap<String?, String?> = HashMap()
            map["module"] = "科目选择模块"
            map["tab_bar"] = "首页"
            map["\$element_content"] = data.subjectName
            DataPointUtils.addSensorsButtonClick(map)
            activity.finish()
        }
    }

    /**
     * Redraws every row, since both the old and the new highlighted rows change.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
