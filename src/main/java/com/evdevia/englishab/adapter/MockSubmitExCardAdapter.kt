/*
 * Fills one group's cells on the mock exam answer card with question numbers and marks each cell
 * as answered or not. The state is read from two SharedPreferencesUtils stores named from
 * AppConfig.SUBJECT_OPENID: one serves single and multiple choice, and the one with the _Fill
 * suffix serves fill-in questions. Both are keyed by exerciseOpenId.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 模拟考试试题答题卡子适配器，嵌套子Adapter
 * @param mRecyclerView
 * @param dataLists
 * @param layoutId
 * @param foreSize
 *
 *
 */

class MockSubmitExCardAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    dataLists: List<ExerciseDatabaseBean>,
    layoutId: Int,
    val foreSize: Int = 0
) : RecyclerViewAdapter<ExerciseDatabaseBean>(mRecyclerView, dataLists, layoutId) {

    //数据绑定
    override fun bindData(holder: ViewHolder?, data: ExerciseDatabaseBean?, position: Int) {
        //ViewHolder 容器，根容器
        if (data == null || holder == null) {
            return
        }

        // The stores are opened again on every bind, so a cell shows the answers saved up to the
        // moment its row is bound.
        val selectData = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered")
        val selectDataFill = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill")

        val positionTv = holder.getView(R.id.item_card_position) as TextView
        // foreSize is the number of questions in earlier groups, so position 0 with foreSize 15
        // shows 16.
        positionTv.text = (foreSize + position + 1).toString()

        //根据题型对应试题选择的状态
        when (data.preformType) {
            ExerciseDatabaseBean.ExercisePreformType.SINGLE -> {
                setMockColor(data, positionTv, selectData)
            }
            ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> {
                setMockColor(data, positionTv, selectData)
            }
            ExerciseDatabaseBean.ExercisePreformType.FILL -> {
                setMockColor(data, positionTv, selectDataFill)
            }
            else -> {
            }
        }

    }

    private fun setMockColor(
        data: ExerciseDatabaseBean,
        positionTv: TextView,
        sharedPreferencesUtil: SharedPreferencesUtils
    ) {
        // The string none marks a missing answer: any other stored value counts as answered and
        // gets white text on the mock background, and otherwise the cell gets dark text on the
        // normal background.
        var storedAnswer = sharedPreferencesUtil.getString(data.exerciseOpenId, "none")
        if (storedAnswer != "none") {

            positionTv.setTextColor(Color.parseColor("#FFFFFF"))
            positionTv.setBackgroundResource(R.drawable.btn_option_mock)
        } else {
            positionTv.setTextColor(Color.parseColor("#111E36"))
            positionTv.setBackgroundResource(R.drawable.btn_option_normal)
        }
    }

}
