/*
 * Fills each exam history row with a Layer's name and an optional badge, and opens the exam when
 * the row is tapped. The badge text and the entry gate both come from AdAccessManager, looked up
 * by layersName, and only when the hosting activity is a BaseActivity. With any other host no
 * badge shows and a tap enters the exam directly. Row position drives the layout: the first row
 * gets extra top spacing and the last row shows the no-more-data footer.
 */
package com.evdevia.englishab.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/*
* 历次考试history的RecyclerView适配器，点击item开启考试
* */
class HistoryAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    dataLists: List<Layer>,
    layoutId: Int
) : RecyclerViewAdapter<Layer>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Layer?, position: Int) {
        if (holder != null && data != null) {
            holder.setText(R.id.item_history_title, data.layersName)
            val baseActivity = activity as? BaseActivity
            // A null result, whether from AdAccessManager or from a host that is not a
            // BaseActivity, hides the badge.
            val badgeText = baseActivity?.let { AdAccessManager.badgeText(it, data.layersName) }
            if (badgeText != null) {
                holder.setText(R.id.item_history_ad_badge, badgeText)
                holder.setVisible(R.id.item_history_ad_badge, true)
            } else {
                holder.setVisible(R.id.item_history_ad_badge, false)
            }

            //第一个item与标题有间距
            val layout: ConstraintLayout = holder.getView(R.id.item_history_view)
            // Both branches write the margin, so a row view bound again at another position drops
            // the 20dp spacing it got at position 0.
            if (position == 0) {
                val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dip2px(activity, 20f)
                layout.layoutParams = layoutParams
            } else {
                val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dip2px(activity, 0f)
                layout.layoutParams = layoutParams
            }
            val itemLayout: ConstraintLayout = holder.getView(R.id.item_history_view)
            //到底显示的文本
            if (position == getDataCount() - 1) {
                holder.setVisible(R.id.noMoreData, true)
            } else {
                holder.setVisible(R.id.noMoreData, false)
            }
            //点击item后可进入答题界面
            itemLayout.setOnClickListener {
                val needsGate = AdAccessManager.requiresGateForExamTitle(data.layersName)
                // The entry steps are wrapped so they can run later as the callback given to
                // requireExamAccess, or at once. The gate flag is assigned before start is called.
                val enterExam = {
                    ExerciseActivity.instance.pendingEnteredViaGate = needsGate
                    ExerciseActivity.instance.start(activity, "EXAM_ENTER", data.layersOpenId)
                    ExerciseActivity.instance.setProcessTitle(data.layersName)
                }
                if (activity is BaseActivity) {
                    AdAccessManager.requireExamAccess(activity, data.layersName, enterExam)
                } else {
                    enterExam()
                }
            }
        }
    }
}
