/*
 * Keeps the running application as a static instance, set in onCreate, so code without a Context
 * can reach the app context and one lazily created GlobalViewModel.
 */
package com.evdevia.englishab.baseapp;

import android.app.Application;
import android.content.Context;

import com.evdevia.englishab.ui.GlobalViewModel;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private GlobalViewModel globalViewModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public GlobalViewModel getGlobalViewModel() {
        // Created on the first request and then reused for the life of the process.
        if (globalViewModel == null) {
            globalViewModel = new GlobalViewModel();
        }
        return globalViewModel;
    }
}
