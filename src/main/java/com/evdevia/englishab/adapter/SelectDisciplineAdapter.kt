/*
 * Lists disciplines for picking one, drawing the row at selectedPosition with a stroked background
 * and a visible check icon; the default of -1 matches no row. A tap logs a click event and saves
 * the discipline's openId under "localDiscipline". It then opens MainActivity unless isHomepage is
 * true, hands the discipline to the activity's viewModel and finishes the activity.
 */
package com.evdevia.englishab.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Discipline
import com.evdevia.englishab.ui.activity.MainActivity
import com.evdevia.englishab.ui.activity.SelectDisciplineActivity
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class SelectDisciplineAdapter(
    mRecyclerView: RecyclerView,
    dataLists: List<Discipline>,
    layoutId: Int,
    val activity: SelectDisciplineActivity,
    var selectedPosition: Int = -1,
    var isHomepage: Boolean = false
) : RecyclerViewAdapter<Discipline>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Discipline?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        holder.setText(R.id.subject_title, data.disciplineName)
        val subjectSelected = holder.getView<ImageView>(R.id.subject_selected)
        if (position == selectedPosition) {
            holder.setBackgroundRes(R.id.subject_background, R.drawable.dialog_normal_bg_stroke)
            subjectSelected.visibility = View.VISIBLE
        } else {
            holder.setBackgroundRes(R.id.subject_background, R.drawable.dialog_normal_bg_grey)
            // INVISIBLE rather than GONE keeps the icon's space in the layout for unselected rows.
            subjectSelected.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            val map: MutableMap<String?, String?> =
                HashMap()
            map["\$title"] = "学科选择页面"
            map["\$element_content"] = data.disciplineName
            DataPointUtils.addSensorsButtonClick(map)
            // The highlight moves before the activity finishes; notifyDataSetChanged at the end
            // redraws rows with the new selectedPosition.
            selectedPosition = position
            val store = SpStore.getLastDiscipline(activity)
            store.put("localDiscipline", data.disciplineOpenId)
            // When isHomepage is true, MainActivity is not started again and the choice reaches
            // the caller only through the store and the viewModel.
            if (!isHomepage) {
                MainActivity.start(activity, "selectDiscipline")
            }
            activity.viewModel.setLocalDiscipline(data)
            activity.finish()
            notifyDataSetChanged()
        }
    }
}
