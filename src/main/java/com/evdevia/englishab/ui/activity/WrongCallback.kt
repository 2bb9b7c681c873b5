/*
 * Shows a fixed toast when the request succeeds, without reading the response text.
 */
package com.evdevia.englishab.ui.activity

import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse

class WrongCallback(private val activity: ExerciseActivity) : ApiCallback<HttpResponse<*>>(activity) {
    override fun onSuccess(model: String) {
        activity.showToast("增删错题操作")
    }
}
