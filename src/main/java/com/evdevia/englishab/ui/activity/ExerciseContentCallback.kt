/*
 * Fills question text, options, answer and analysis into the exercises the activity already holds,
 * starting at blockPosition and moving one slot per parsed item. It then rebuilds both fragment
 * lists and shows the set that matches the current ex_cutover label. Next it jumps the pager to
 * localPosition without animation and hides the progress dialog. listOfExercise must already have
 * at least blockPosition plus the item count entries, or the indexing below fails.
 */
package com.evdevia.englishab.ui.activity

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.bean.engbeans.ExerciseContent
import com.evdevia.englishab.util.StringUtils
import java.lang.reflect.Type

class ExerciseContentCallback(private val activity: ExerciseActivity, private val blockPosition: Int) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        //试题content
        val type: Type =
                object : TypeToken<List<ExerciseContent?>?>() {}.type
        val exerciseContentList =
                Gson().fromJson<List<ExerciseContent>>(model, type)

        val list = ArrayList<ExerciseContent>()
        list.addAll(exerciseContentList)
        //仅有占位内容时不处理
        if (list.size == 1 && list[0].analysis == "ini") {
            return
        }

        // Example: blockPosition 20 with three parsed items fills indexes 20, 21 and 22 in
        // response order.
        var blockPos = blockPosition
        for (content in list) {
            activity.listOfExercise[blockPos].question = content.question
            activity.listOfExercise[blockPos].optionA = content.optionA
            activity.listOfExercise[blockPos].optionB = content.optionB
            activity.listOfExercise[blockPos].optionC = content.optionC
            activity.listOfExercise[blockPos].optionD = content.optionD
            activity.listOfExercise[blockPos].optionE = content.optionE
            activity.listOfExercise[blockPos].answer = content.answer
            if (StringUtils.isBlank(content.analysis)) {
                activity.listOfExercise[blockPos].analysis = "本题暂无解析，老师正在整理补充，请耐心等待~"
            } else {
                activity.listOfExercise[blockPos].analysis = content.analysis
            }
            blockPos++
        }

        activity.fragments = activity.getNormalFragments()
        activity.reciteFragments = activity.getReciteFragments()

        //根据当前状态显示界面
        val text = activity.findViewById<TextView>(R.id.ex_cutover).text
        // Text "刷题模式" selects reciteFragments and "背题模式" selects the normal fragments. Any other
        // label leaves the pager's pages unchanged before the jump below.
        if (text == "刷题模式") {
            activity.setExDetail(activity.reciteFragments)
        } else if (text == "背题模式") {
            activity.setExDetail(activity.fragments)
        }
        //立刻跳转到正确位置，无延迟
        activity.findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(activity.localPosition, false)

        activity.hideProgressDialog()
    }
}
