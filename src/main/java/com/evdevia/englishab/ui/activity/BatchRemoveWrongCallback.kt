/*
 * Reacts to a successful batch removal request by showing a toast on the exercise activity,
 * without reading the response text.
 */
package com.evdevia.englishab.ui.activity

import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse

class BatchRemoveWrongCallback(private val activity: ExerciseActivity) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        //移除成功
        activity.showToast("错题已移除")
    }
}
