/*
 * Sends analytics events to QtTrackAgent. The four addSensors methods each convert the caller's
 * map with qtConfigProperties and post it under a fixed event name. The constants are property
 * keys for callers to use, and sensorsLogin and sensorsLogout attach events to the stored user's
 * openid or detach them. Every caller passes listAsString false, so list-valued properties are
 * never sent.
 */
package com.evdevia.englishab.util;

import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.oldbeans.UserInfoBean;
import com.quick.qt.analytics.QtTrackAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点工具类（QT 实现）
 */

public class DataPointUtils {
    public static final String USER_PURCHASE_TYPE = "user_purchase_type";
    public static final String PAYMENT_RESULT = "payment_result";
    public static final String PAYMENT_CHANNEL = "payment_channel";
    public static final String CONTENT = "content";
    public static final String POPUP_WINDOW_TITLE = "popup_window_title";
    public static final String COURSE_NAME = "course_name";
    public static final String UNION_COURSE_NAMES = "union_course_names";
    public static final String MODULE = "module";
    public static final String TAB_BAR = "tab_bar";
    public static final String FIRST_NAVIGATION_BAR = "first_navigation_bar";
    public static final String EXAM_SPRINT_IS_PURCHASE = "exam_sprint_is_purchase";
    /**
     * When its value is a String, this key is sent as "element_content", because
     * qtConfigProperties strips "$"; a non-String value keeps the "$".
     */
    public static final String ELEMENT_CONTENT = "$element_content";
    public static final String TITLE = "$title";

    public static <T> void addSensorsButtonClick(Map<String, T> jsonObject) {
        // Passing false drops any List values from the event.
        HashMap<String, Object> properties = qtConfigProperties(jsonObject, false);
        QtTrackAgent.onEventObject(BaseApplication.getContext(), "button_click", properties);
    }

    public static <T> void addSensorsPageview(Map<String, T> jsonObject) {
        HashMap<String, Object> properties = qtConfigProperties(jsonObject, false);
        QtTrackAgent.onEventObject(BaseApplication.getContext(), "pageview", properties);
    }

    public static <T> void addSensorsPopupWindow(Map<String, T> jsonObject) {
        HashMap<String, Object> properties = qtConfigProperties(jsonObject, false);
        QtTrackAgent.onEventObject(BaseApplication.getContext(), "popup_window", properties);
    }

    public static <T> void addSensorsPopupWindowClick(Map<String, T> jsonObject) {
        HashMap<String, Object> properties = qtConfigProperties(jsonObject, false);
        QtTrackAgent.onEventObject(BaseApplication.getContext(), "popup_window_click", properties);
    }

    public static void sensorsLogin() {
        UserInfoBean userInfoBean = UserInfo.getUserInfo(BaseApplication.getInstance());
        // With no stored user, no sign-in is recorded and events stay anonymous.
        if (userInfoBean != null) {
            QtTrackAgent.onProfileSignIn(userInfoBean.getOpenid());
        }
    }

    public static void sensorsLogout() {
        QtTrackAgent.onProfileSignOff();
    }

    // 布尔值转为 "1"/"0"，列表仅在 listAsString 时拼接，字符串值的键去掉 "$"
    private static <T> HashMap<String, Object> qtConfigProperties(Map<String, T> jsonObject, boolean listAsString) {
        // Copies into a new map, so the caller's map is left unchanged.
        HashMap<String, Object> qtProperties = new HashMap<>();
        for (String key : jsonObject.keySet()) {
            // For example {"exam_sprint_is_purchase": true} becomes "1"; false becomes "0".
            if (jsonObject.get(key) instanceof Boolean) {
                qtProperties.put(key, (Boolean) jsonObject.get(key) ? "1" : "0");
            } else if (jsonObject.get(key) instanceof List) {
                if (listAsString) {
                    // For example ["A", "B"] becomes "A,B"; when listAsString is false the key is
                    // omitted entirely.
                    qtProperties.put(key, String.join(",", (List<String>) jsonObject.get(key)));
                }
            } else if (jsonObject.get(key) instanceof String) {
                // Removes every "$", so {"$title": "Home"} is sent as {"title": "Home"}; if
                // "title" is also present, whichever key is iterated last wins.
                qtProperties.put(key.replace("$", ""), jsonObject.get(key));
            } else {
                // Numbers, other objects and null values pass through unchanged under the original
                // key.
                qtProperties.put(key, jsonObject.get(key));
            }
        }
        return qtProperties;
    }
}
