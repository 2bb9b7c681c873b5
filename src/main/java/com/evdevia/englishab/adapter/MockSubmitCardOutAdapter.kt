/*
 * Builds the answer card shown when a mock exam is submitted. Each outer row is one group of
 * questions, labeled with its exercise type, and holds a six-column grid of
 * MockSubmitExCardAdapter cells. The outer adapter passes each group's starting offset so that
 * question numbers run on across groups.
 */
package com.evdevia.englishab.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 模拟考试提交弹出答题卡适配器，嵌套子Adapter
 * @param mRecyclerView
 * @param dataList
 * @param layoutId
 *
 *
 */

class MockSubmitCardOutAdapter (
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    val dataList: List<List<ExerciseDatabaseBean>>,
    layoutId: Int
) :
    RecyclerViewAdapter<List<ExerciseDatabaseBean>>(mRecyclerView, dataList, layoutId) {

//数据绑定
    override fun bindData(holder: ViewHolder?, data: List<ExerciseDatabaseBean>?, position: Int) {
        //ViewHolder 容器，根容器
        if (holder==null||data==null){
            return
        }

        //累计前面各分组的题目数，作为子列表的起始序号
        var currentPosition = 0
        // Sums the sizes of the groups before this one; with group sizes 10, 5 and 8, the third
        // group starts at 15 and its cells read 16 to 23.
        for (value1 in dataList) {
            if (value1 == data) {
                break
            }
            currentPosition += value1.size
        }

        //子列表，采用中嵌套子列表
        val subListRecyclerView = holder.getView(R.id.item_card_out_list) as RecyclerView

        //设置子列表的类型
        var exerciseType = ExerciseType.NONE
        for (value in ExerciseType.values()) {
            // The type comes from the group's first question, so each group must be non-empty; the
            // loop keeps the last match, and NONE when no typeId matches.
            if (value.typeId == data[0].typeExplain) {
                exerciseType = value
            }
        }
        holder.setText(R.id.item_card_out_type, exerciseType.typeName)
        val subGridLayoutManager = GridLayoutManager(activity, 6)
        val cardAdapter = MockSubmitExCardAdapter(activity, subListRecyclerView, data, R.layout.item_card,currentPosition)

        //设置子列表的布局和适配器
        subListRecyclerView.layoutManager = subGridLayoutManager
        subListRecyclerView.adapter = cardAdapter

    }

}
