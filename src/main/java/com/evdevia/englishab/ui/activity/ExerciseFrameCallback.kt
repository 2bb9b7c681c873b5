/*
 * Turns the frame list from the server into ExerciseDatabaseBean entries with empty question,
 * option, answer and analysis fields. The entries are numbered from 0 in response order and passed
 * to the activity's view model. When the activity was entered from knowledge or exam mode, each
 * frame's saved choice is read from the per-layer store and counted into numOfDone when not blank.
 * The choice is also copied into the single/multiple or fill preference store according to the
 * bean's preformType. Other entry modes start every bean with an empty choice.
 */
package com.evdevia.englishab.ui.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseFrame
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils
import java.lang.reflect.Type

class ExerciseFrameCallback(private val activity: ExerciseActivity, private val layersOpenId: String, private val subjectOpenId: String) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        //试题initial
        val type: Type =
                object : TypeToken<List<ExerciseFrame>?>() {}.type
        val exerciseInitialList = Gson().fromJson<List<ExerciseFrame>>(model, type)
        val list = ArrayList<ExerciseDatabaseBean>()
        var number = 0
        for (frame in exerciseInitialList) {
            // Both stores are opened again for every frame and named from
            // AppConfig.SUBJECT_OPENID.
            val remembered = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered")
            val remembered_fill = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill")
            //加载之前的记录
            var memorizedChoice = ""

            //记忆模式获取进度
            if (activity.from == AppConfig.KNOWLEDGE_ENTER || activity.from == AppConfig.EXAM_ENTER) {
                val s = SpStore.getLastKnowledgeExercise(activity, layersOpenId)
                // A frame with no saved entry gets an empty string, which counts as not done.
                memorizedChoice = s.getString(frame.openId, "")!!

            }
            //获取做题进度
            if (!StringUtils.isBlank(memorizedChoice)) {
                //已经做过的题
                activity.numOfDone++
            }
            // number++ passes the current count and then advances it, so the first frame gets 0,
            // the next 1.
            val bean = ExerciseDatabaseBean(subjectOpenId, layersOpenId, frame.openId, frame.type, frame.typeDisplay, "", "", "", "", "", "", "", "", number++, java.lang.Boolean.parseBoolean(frame.collect), memorizedChoice)
            list.add(bean)

            if (activity.from == AppConfig.KNOWLEDGE_ENTER || activity.from == AppConfig.EXAM_ENTER) {
                when (bean.preformType) {

                    ExerciseDatabaseBean.ExercisePreformType.SINGLE -> remembered.put(frame.openId, memorizedChoice)
                    ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> remembered.put(frame.openId, memorizedChoice)
                    ExerciseDatabaseBean.ExercisePreformType.FILL -> remembered_fill.put(frame.openId, memorizedChoice)
                    else -> {
                    }
                }
            }
        }
        activity.viewModel.setExercisePageData(list)
    }
}
