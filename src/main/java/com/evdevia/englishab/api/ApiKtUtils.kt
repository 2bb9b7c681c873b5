/*
 * Runs an API Observable through the host fragment's or activity's addSubscription, wrapped in an
 * ApiCallback whose onSuccess receives the response body as a String. The reified variants parse
 * that string with Gson into T before calling the listener. The _direct variants hand the raw
 * string over unchanged. Fragment variants pass the fragment's activity to ApiCallback; activity
 * variants pass the activity itself.
 */
package com.evdevia.englishab.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.base.BaseFragment
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * Being inline with a reified T lets the TypeToken below capture the real type argument, so
 * generic targets such as List<Answer> survive erasure.
 */
inline fun <reified T> fragmentCallApi(
    baseFragment: BaseFragment,
    api: Observable<HttpResponse<*>>,
    crossinline listenerOfSuccess: (T) -> Unit
) {
    val activity = baseFragment.activity
    baseFragment.addSubscription(api, object : ApiCallback<HttpResponse<*>>(activity) {
        override fun onSuccess(model: String) {
            // The anonymous TypeToken subclass records T's full generic type for Gson.
            val type: Type = object : TypeToken<T>() {}.type
            // A new Gson is built per response; JSON that does not match T makes fromJson throw
            // here, before the listener runs.
            val t: T = Gson().fromJson(model, type)
            listenerOfSuccess(t)
        }

    })
}

inline fun <reified T> activityCallApi(
    baseActivity: BaseActivity,
    api: Observable<HttpResponse<*>>,
    crossinline listenerOfSuccess: (T) -> Unit
) {
    baseActivity.addSubscription(api, object : ApiCallback<HttpResponse<*>>(baseActivity) {
        override fun onSuccess(model: String) {
            val type: Type = object : TypeToken<T>() {}.type
            val t: T = Gson().fromJson(model, type)
            listenerOfSuccess(t)
        }

    })
}

/**
 * No parsing: the listener gets the body string as delivered to onSuccess.
 */
fun fragmentCallApi_direct(
    baseFragment: BaseFragment,
    api: Observable<HttpResponse<*>>,
    listenerOfSuccess: (String) -> Unit
) {
    val activity = baseFragment.activity
    baseFragment.addSubscription(api, object : ApiCallback<HttpResponse<*>>(activity) {
        override fun onSuccess(model: String) {
            listenerOfSuccess(model)
        }
    })
}


fun activityCallApi_direct(
    baseActivity: BaseActivity,
    api: Observable<HttpResponse<*>>,
    listenerOfSuccess: (String) -> Unit
) {
    baseActivity.addSubscription(api, object : ApiCallback<HttpResponse<*>>(baseActivity) {
        override fun onSuccess(model: String) {
            listenerOfSuccess(model)
        }
    })
}
