/*
 * Shows hot questions as expandable rows whose open or closed state lives in each HotQuestion's
 * isExpanded flag, so the state survives rebinding. A tap flips that flag, passes the position and
 * item to the optional callback set through setOnItemClickOperator, and rebinds so the arrow icon
 * and the content visibility follow the new state.
 */
package com.evdevia.englishab.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.HotQuestion
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 热点常见问题适配器
 * @param mRecyclerView
 * @param dataList
 * @param layoutId
 *
 *
 */

class HotQuestionAdapter(
    mRecyclerView: RecyclerView,
    val dataList: List<HotQuestion>,
    layoutId: Int
) :
    RecyclerViewAdapter<HotQuestion>(mRecyclerView, dataList, layoutId) {
    /**
     * Optional click callback taking the tapped position and item; it stays null until
     * setOnItemClickOperator is called.
     */
    private var operator: ((Int, HotQuestion) -> Unit)? = null

    //数据绑定
    override fun bindData(holder: ViewHolder?, data: HotQuestion?, position: Int) {
        //ViewHolder 容器，根容器
        if (holder == null) return

        val item = holder.getView(R.id.item_hot_question) as LinearLayout
        val questionTitle = holder.getView(R.id.item_hot_question_title) as TextView
        val questionContent = holder.getView(R.id.item_hot_question_content) as TextView
        val questionIcon = holder.getView(R.id.item_hot_question_icon) as ImageView
        val divider = holder.getView(R.id.divider) as TextView

        if (data != null) {
            questionTitle.setText(data.title)
            questionContent.setText(data.content)

            if (!data.isExpanded) {
                questionIcon.setImageResource(R.mipmap.icon_home_down)
                questionContent.visibility = View.GONE
            } else {
                questionIcon.setImageResource(R.mipmap.icon_home_up)
                questionContent.visibility = View.VISIBLE
            }

            // The divider is hidden only under the last row; with five questions, only position 4
            // has no divider.
            if (position == dataList.size - 1) {
                divider.visibility = View.GONE
            } else { divider.visibility = View.VISIBLE }

            //设置点击item打开操作
            item.setOnClickListener {
                data.isExpanded = !data.isExpanded
                // The callback sees the already toggled flag, and it is skipped when none was
                // registered.
                this.operator?.invoke(position, data)
                notifyDataSetChanged()
            }
        }
    }


    fun setOnItemClickOperator(listener: (Int, HotQuestion) -> Unit) {
        this.operator = listener
    }
}
