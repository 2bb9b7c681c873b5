/*
 * Binds mock exam records. Each row shows the subject name, the exam time and the score, with the
 * score digits green when gotScoreFloat reaches passScore and red otherwise. Tapping a row asks
 * ExerciseActivity.instance to start MOCK_REVIEW for the record's mockOpenId and then sets the
 * process title to the subject name.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.MockList
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 模拟考试记录适配器
 * @param mRecyclerView
 * @param dataLists
 * @param layoutId
 *
 *
 */

class MockRecordAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    dataLists: List<MockList>,
    layoutId: Int
) : RecyclerViewAdapter<MockList>(mRecyclerView, dataLists, layoutId) {

    //数据绑定
    override fun bindData(holder: ViewHolder?, data: MockList?, position: Int) {
        //ViewHolder 容器，根容器
        if (holder == null || data == null) return

        holder.setText(R.id.item_mockrecord_title, data.subjectName)
        holder.setText(R.id.item_mockrecord_subtitle1, "考试时间:"+data.createTime)

        //考试成绩描述
        val spannable = SpannableString("考试成绩:${data.gotScore}分")
        val colorPassed = ForegroundColorSpan(Color.parseColor("#1AB086"))
        val colorUnpassed = ForegroundColorSpan(Color.parseColor("#EC6355"))
        // The pass check uses gotScoreFloat, while the span length comes from gotScore's text;
        // e.g. gotScore 86 gives 考试成绩:86分 and a span over indexes 5 to 7, covering 86 but not the
        // trailing 分.
        if (data.gotScoreFloat>=data.passScore){
            //注意5是前缀“考试成绩:”的长度，分数从下标5开始
            spannable.setSpan(colorPassed, 5, 5+data.gotScore.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }else{
            spannable.setSpan(colorUnpassed, 5, 5+data.gotScore.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        (holder.getView(R.id.item_mockrecord_subtitle) as TextView).text = spannable


        //设置图标
        val scoreIcon= activity.resources.getDrawable(R.mipmap.icon_list_kscj_normal,null)
        // setCompoundDrawables uses the bounds set here and not the drawable's intrinsic size, so
        // each icon gets bounds from 0,2 to its own minimum width and height.
        scoreIcon.setBounds(0,2,scoreIcon.minimumWidth,scoreIcon.minimumHeight)
        val timeIcon= activity.resources.getDrawable(R.mipmap.icon_list_kssj_normal,null)
        timeIcon.setBounds(0,2,timeIcon.minimumWidth,timeIcon.minimumHeight)
        (holder.getView(R.id.item_mockrecord_subtitle) as TextView).setCompoundDrawables(scoreIcon,null,null,null)
        (holder.getView(R.id.item_mockrecord_subtitle1) as TextView).setCompoundDrawables(timeIcon,null,null,null)

        (holder.getView(R.id.item_mockrecord_view)as ConstraintLayout).setOnClickListener(){
            // start runs before setProcessTitle, and both go through the shared
            // ExerciseActivity.instance.
            ExerciseActivity.instance.start(activity, "MOCK_REVIEW",data.mockOpenId,true)
            ExerciseActivity.instance.setProcessTitle(data.subjectName)
        }
    }


}
