/*
 * Singleton that tracks live activities: BaseActivity adds each one on create and removes it on
 * destroy, and AppExit finishes all of them, optionally killing the process.
 */
package com.evdevia.englishab.baseapp;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void AppExit(Context context, boolean killProcess) {
        // Iterates over a copy so the stack can change while activities finish.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
