/*
 * Renders the home page's subject tabs and keeps one highlighted tab through selectedPosition,
 * where the default of -1 highlights none. bindData styles each row by comparing its position with
 * selectedPosition. A tap on a title saves the chosen subject, records an analytics click, hands
 * the whole subject list to the fragment's view model and then moves the highlight through
 * setSelected.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Subject
import com.evdevia.englishab.ui.fragment.HomeNewFragment
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 首页的tab栏目适配器
 * @param mRecyclerView
 * @param dataList
 * @param layoutId
 *
 *
 */

class HomepageTabAdapter(
    mRecyclerView: RecyclerView,
    val dataList: List<Subject>,
    layoutId: Int,
    val fragment: HomeNewFragment,
    var selectedPosition: Int = -1
) :
    RecyclerViewAdapter<Subject>(mRecyclerView, dataList, layoutId) {

    override fun bindData(holder: ViewHolder?, data: Subject?, position: Int) {
      if (holder==null||data==null){
          return
      }

        holder.setText(R.id.fghome_tabs_title, data.subjectName)

        // Both branches set the bar, color, size and weight, so a recycled row never keeps another
        // tab's look; e.g. with selectedPosition 2, only row 2 shows the bar and a dark 18sp bold
        // title, and every other row gets a grey 15sp normal title.
        if (position == selectedPosition) {
            (holder.getView(R.id.fghome_tabs_isSelected) as TextView).visibility = View.VISIBLE//底部横杠
            (holder.getView(R.id.fghome_tabs_title) as TextView).setTextColor(Color.parseColor("#111E36"))
            (holder.getView(R.id.fghome_tabs_title) as TextView).textSize = 18f
            (holder.getView(R.id.fghome_tabs_title) as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
        } else {
            (holder.getView(R.id.fghome_tabs_isSelected) as TextView).visibility = View.INVISIBLE
            (holder.getView(R.id.fghome_tabs_title) as TextView).setTextColor(Color.parseColor("#919599"))
            (holder.getView(R.id.fghome_tabs_title) as TextView).textSize = 15f
            (holder.getView(R.id.fghome_tabs_title) as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


        }

        //item点击事件
        holder.setOnClickListener(R.id.fghome_tabs_title) {
            //用户行为埋点
            if (fragment.activity != null) {
                // Runs only while the fragment is attached to an activity, and stores the subject
                // open id under the key localSubject.
                val store = SpStore.getLocalSubjectStore(fragment.activity!!)
                store.put("localSubject", data.subjectOpenId)

                //添加埋点事件
                val properties = HashMap<String, String>()
                properties.put("module", "科目选择模块")
                properties.put("tab_bar", "首页")
                properties.put("\$element_content", data.subjectName)
                DataPointUtils.addSensorsButtonClick(properties)

            }

            // The view model update and the selection change run even when the fragment has no
            // activity; only the store write and the analytics event are skipped then.
            fragment.viewModel.setSubjectList(dataList)

            setSelected(position)

        }

    }


    /**
     * Stores the new index and rebinds the rows, so the old tab loses the highlight and the new
     * one gains it.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
