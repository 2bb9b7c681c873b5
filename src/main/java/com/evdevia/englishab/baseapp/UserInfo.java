/*
 * Persists the signed-in user as Gson JSON in the userInfo preferences and mirrors it in the
 * static userInfo field. getUserInfo rereads storage on every call and refreshes that field,
 * falling back to an empty bean when nothing is stored.
 */
package com.evdevia.englishab.baseapp;

import android.content.Context;

import com.evdevia.englishab.bean.oldbeans.UserInfoBean;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.StringUtils;
import com.google.gson.Gson;

public class UserInfo {

    private static final String SP_NAME = "userInfo";
    private static final String KEY = "userInfo";

    public static UserInfoBean userInfo = new UserInfoBean();

    public static UserInfoBean getUserInfo(Context context) {
        String json = new SharedPreferencesUtils(context, SP_NAME).getString(KEY);
        UserInfoBean bean = StringUtils.isBlank(json) ? null : new Gson().fromJson(json, UserInfoBean.class);
        userInfo = bean == null ? new UserInfoBean() : bean;
        return userInfo;
    }

    public static boolean isLogin(Context context) {
        UserInfoBean bean = getUserInfo(context);
        // Logged in means a non-blank token or a non-blank openid; either one alone is enough.
        return !StringUtils.isBlank(bean.getToken()) || !StringUtils.isBlank(bean.getOpenid());
    }

    public static void writeUserInfo(Context context, UserInfoBean bean) {
        new SharedPreferencesUtils(context, SP_NAME).put(KEY, new Gson().toJson(bean));
        userInfo = bean;
    }

    public static void clearUserInfo(Context context) {
        new SharedPreferencesUtils(context, SP_NAME).remove(KEY);
        // Resets the cache to an empty bean rather than null, so readers need no null check.
        userInfo = new UserInfoBean();
    }
}
