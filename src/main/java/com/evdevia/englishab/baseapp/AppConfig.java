/*
 * Holds process-wide mutable values that are read and written statically across the app, plus the
 * entry-point keys compared against a screen's origin. isBrowseMode reads its flag from the
 * browseMode preferences on each call and returns false when the flag is unset.
 */
package com.evdevia.englishab.baseapp;

import android.content.Context;

import com.evdevia.englishab.util.SharedPreferencesUtils;

public class AppConfig {

    public static final String LOCAL = "LOCAL";
    public static final String KNOWLEDGE_ENTER = "KNOWLEDGE_ENTER";
    public static final String EXAM_ENTER = "EXAM_ENTER";

    public static String SUBJECT_OPENID = "";
    public static String MAJOR_OPENID = "";
    public static String SUBJECT_NAME = "";
    public static String OAID = "";
    public static String ACCESS_KEY_ID = "";
    public static String ACCESS_KEY_SECRET = "";
    public static String TOKEN = "";
    public static String deviceToken = "";
    public static String wechat = "";
    public static String city;
    /**
     * Overwritten by the HTTP interceptor with a new random id for each request.
     */
    public static String uuid = "";
    public static double lng;
    public static double lat;
    public static boolean isOpen;
    public static boolean USER_ISPAY = false;

    public static boolean isBrowseMode(Context context) {
        return new SharedPreferencesUtils(context, "browseMode").getBoolean("isBrowse", false);
    }
}
