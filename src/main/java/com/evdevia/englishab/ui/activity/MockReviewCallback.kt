/*
 * Converts a mock exam review list from the server into fully filled ExerciseDatabaseBean items,
 * each carrying question, options, answer, analysis and the user's submitted answer. The items are
 * handed to the activity's view model. For an item with a non-blank submitted answer, it also
 * stores that answer under the item's openId. Single and multiple choice answers go to the shared
 * store and fill answers to the fill store, as in ExerciseFrameCallback. Items of other preform
 * types are listed but not stored.
 */
package com.evdevia.englishab.ui.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.MockReview
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.StringUtils
import java.lang.reflect.Type

class MockReviewCallback(private val activity: ExerciseActivity) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        //Model模式数据转化
        val type: Type = object : TypeToken<List<MockReview.MockReview_item>>() {}.type
        val gson = Gson()
        val reviewList = gson.fromJson<List<MockReview.MockReview_item>>(model, type)
        //转化为适配器数据List
        val list = ArrayList<ExerciseDatabaseBean>()
        for (item in reviewList) {
            val exercise = ExerciseDatabaseBean(
                    activity.localSubjectOpenId, activity.layersOpenId, item.openId, item.type, item.typeDisplay,
                    item.question, item.optionA, item.optionB, item.optionC, item.optionD, item.optionE,
                    item.answer, item.analysis, 0, java.lang.Boolean.parseBoolean(item.collect), item.submitAnswer)
            list.add(exercise)
            //加载之前的记录
            if (StringUtils.isBlank(item.submitAnswer)) continue
            //对进度的处理
            val remembered = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered")
            val remembered_fill = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill")
            when (exercise.preformType) {
                ExerciseDatabaseBean.ExercisePreformType.SINGLE -> remembered.put(item.openId, item.submitAnswer)
                ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> remembered.put(item.openId, item.submitAnswer)
                ExerciseDatabaseBean.ExercisePreformType.FILL -> remembered_fill.put(item.openId, item.submitAnswer)
                else -> {
                }
            }
        }
        activity.viewModel.setExercisePageData(list)
    }
}
