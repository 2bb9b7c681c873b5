/*
 * Confirms a successful feedback submission with a toast on the exercise activity, without reading
 * the response text.
 */
package com.evdevia.englishab.ui.activity

import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse

class WrongFeedbackCallback(private val activity: ExerciseActivity) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        //反馈成功
        activity.showToast("已收到您的反馈")
    }
}
