/*
 * Renders the hot-topic category tabs with a fixed item width and one highlighted tab tracked by
 * selectedPosition. A tap on a title takes effect only when the fragment's view model holds a
 * current discipline. It then asks the fragment to load information for that discipline's open id
 * and the tab's type, sets isSelected on the InformationType items, and moves the highlight
 * through setSelected. The class is open so it can be subclassed.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.InformationType
import com.evdevia.englishab.ui.fragment.HotPointFragment
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 热点页的tab栏目适配器
 * @param mRecyclerView
 * @param dataList
 * @param layoutId
 * @param itemWidth
 *
 *
 */

open class HotTabsAdapter(
    mRecyclerView: RecyclerView,
    val dataList: List<InformationType>,
    layoutId: Int,
    val fragment: HotPointFragment,
    var selectedPosition: Int = -1,
    val itemWidth: Int = 125
) :
    RecyclerViewAdapter<InformationType>(mRecyclerView, dataList, layoutId) {


//数据绑定
    override fun bindData(holder: ViewHolder?, data: InformationType?, position: Int) {
        //ViewHolder 容器，根容器
        if (holder == null || data == null) return

        holder.setText(R.id.fghome_tabs_title, data.name)

        // Both branches use 16sp, so selection changes only the bar, the text color and the
        // weight.
        if (position == selectedPosition) {
            (holder.getView(R.id.fghome_tabs_isSelected) as TextView).visibility = View.VISIBLE//底部横杠
            (holder.getView(R.id.fghome_tabs_title) as TextView).setTextColor(Color.parseColor("#111E36"))
            (holder.getView(R.id.fghome_tabs_title) as TextView).textSize = 16f
            (holder.getView(R.id.fghome_tabs_title) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
        } else {
            (holder.getView(R.id.fghome_tabs_isSelected) as TextView).visibility = View.INVISIBLE
            (holder.getView(R.id.fghome_tabs_title) as TextView).setTextColor(Color.parseColor("#919599"))
            (holder.getView(R.id.fghome_tabs_title) as TextView).textSize = 16f
            (holder.getView(R.id.fghome_tabs_title) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        //item点击事件
        holder.setOnClickListener(R.id.fghome_tabs_title) {

            // With no discipline loaded, the tap does nothing: no data is loaded and the highlight
            // stays where it was.
            if (fragment.viewModel.localDiscipline.value != null) {
                //得到tab所选的条目
                fragment.getListOfInformation(
                    fragment.viewModel.localDiscipline.value!!.disciplineOpenId,
                    data.type
                )

                //更新tab数据
                for (value in dataList) {
                    // Matching is by name, so every tab that shares the tapped tab's name is
                    // flagged as selected and all the others are cleared.
                    if (value.name == data.name) {
                        value.isSelected = true
                    } else
                        value.isSelected = false
                }
                setSelected(position)
            }
        }

        //设置每一个条目的宽度
        val tabLL = holder.getView(R.id.item_tab_view_hot) as LinearLayout
        // layoutParams.width is in pixels, so the default itemWidth of 125 gives 125 px at any
        // screen density.
        val viewParam = tabLL.layoutParams
        viewParam.width = itemWidth
        tabLL.layoutParams = viewParam

    }


    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
