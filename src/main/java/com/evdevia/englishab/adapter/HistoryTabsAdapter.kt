/*
 * Renders a row of tabs from any list, using each item's toString as the label and styling the tab
 * at selectedPosition as chosen. A tap calls setSelected, which stores the new position and
 * rebinds every row through notifyDataSetChanged. It then passes the item and its position to the
 * listener from setOnTabsClickListener, if one was set. Each tab's width is forced to itemWidth
 * pixels at bind time.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 历次考试的标签适配器。
 * @param itemWidth 每个 Tab 宽度（px）。
 * @param selectedPosition 当前选中的 Tab 位置。
 */
class HistoryTabsAdapter<T>(
    mRecyclerView: RecyclerView,
    dataList: List<T>,
    layoutId: Int,
    val itemWidth: Int = 125,
    var selectedPosition: Int = 0
) : RecyclerViewAdapter<T>(mRecyclerView, dataList, layoutId) {
    /**
     * Stays uninitialized until setOnTabsClickListener runs, which is why the click handler checks
     * isInitialized before calling it.
     */
    lateinit var clickListener: (T, Int) -> Unit

    override fun bindData(holder: ViewHolder?, data: T?, position: Int) {
        if (holder != null && data != null) {
            // 设置标签内容
            holder.setText(R.id.fghome_tabs_title, data.toString())
            if (position == selectedPosition) {
                holder.getView<TextView>(R.id.fghome_tabs_isSelected).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.fghome_tabs_title).setTextColor(Color.parseColor("#111E36"))
                holder.getView<TextView>(R.id.fghome_tabs_title).setTextSize(16f)
                holder.getView<TextView>(R.id.fghome_tabs_title).setTypeface(
                    Typeface.defaultFromStyle(Typeface.BOLD)
                )
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space in the layout, so
                // unselected tabs are laid out the same as the selected one.
                holder.getView<TextView>(R.id.fghome_tabs_isSelected).visibility = View.INVISIBLE
                holder.getView<TextView>(R.id.fghome_tabs_title).setTextColor(Color.parseColor("#919599"))
                holder.getView<TextView>(R.id.fghome_tabs_title).setTextSize(15f)
                holder.getView<TextView>(R.id.fghome_tabs_title).setTypeface(
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                )
            }

            // 定义点击事件
            holder.setOnClickListener(R.id.item_tab_view, object :View.OnClickListener {
                override fun onClick(v: View?) {
                    // Selection is updated before the listener runs, so the listener already sees
                    // the new selectedPosition.
                    setSelected(position)
                    if (this@HistoryTabsAdapter::clickListener.isInitialized) {
                        clickListener.invoke(data, position)
                    }
                }
            })
            // 动态设置 item 宽度
            val layout = holder.getView<LinearLayout>(R.id.item_tab_view)
            val lp = layout.layoutParams
            lp.width = itemWidth
            layout.layoutParams = lp
        }
    }

    fun setOnTabsClickListener(clickListener: (T, Int) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * Rebinding the whole list restyles both the old and the new selected tab. A position outside
     * the list leaves no tab styled as selected.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
