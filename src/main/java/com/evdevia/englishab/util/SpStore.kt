/*
 * Gives out SharedPreferencesUtils stores whose names join the current user's openid with
 * AppConfig's subject id and, for exercise and mock stores, the major id, plus a suffix, so each
 * user, subject and major keeps separate data. Only the "Welcome" store has a fixed name and is
 * shared by all users.
 */
package com.evdevia.englishab.util

import android.content.Context
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.UserInfo

object SpStore {
    fun getLastDiscipline(context: Context):SharedPreferencesUtils{
        return SharedPreferencesUtils(context,"Welcome")
    }

    fun getLocalSubjectStore(context: Context):SharedPreferencesUtils{
        return SharedPreferencesUtils(context, UserInfo.getUserInfo(context).openid+AppConfig.SUBJECT_OPENID+"LocalSubject")
    }

    fun getLastExerciseOpenId(context: Context):SharedPreferencesUtils{
        return SharedPreferencesUtils(context,
            UserInfo.getUserInfo(context).openid+AppConfig.SUBJECT_OPENID+AppConfig.MAJOR_OPENID+"ExerciseRemembered")
    }

    /**
     * The store name ends with the caller's layerOpenId, giving one store per layer under the same
     * user, subject and major.
     */
    fun getLastKnowledgeExercise(context: Context, layerOpenId:String):SharedPreferencesUtils{
        return SharedPreferencesUtils(context,
            UserInfo.getUserInfo(context).openid+AppConfig.SUBJECT_OPENID+AppConfig.MAJOR_OPENID+layerOpenId)
    }

     /**
      * The name is the bare user, subject and major prefix that the other major-level stores
      * extend.
      */
     fun getMockRestTime(context: Context):SharedPreferencesUtils {
        return SharedPreferencesUtils(context,
            UserInfo.getUserInfo(context).openid+AppConfig.SUBJECT_OPENID+AppConfig.MAJOR_OPENID)
    }

    fun getLocalCountDown(context: Context):SharedPreferencesUtils{
        return SharedPreferencesUtils(context, UserInfo.getUserInfo(context).openid+AppConfig.SUBJECT_OPENID+"LocalCountDown")
    }
}
