/*
 * Keeps a static list of activities that callers add and remove, and reports whether any of them
 * is a MainActivity. Duplicates are kept, and removeActivity drops one occurrence.
 */
package com.evdevia.englishab.widget;

import android.app.Activity;

import com.evdevia.englishab.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static boolean hasMainActivity() {
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }
}
