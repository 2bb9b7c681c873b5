/*
 * Sets up Umeng push for the app and tells whether code is running in the app's main process. init
 * sends push messages to MyCustomMessageService and registers. A failed registration only writes a
 * log line. isMainProcess finds this process by pid among the running processes and compares its
 * name with the package name.
 */
package com.evdevia.englishab.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.util.umeng.MyCustomMessageService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushHelper {

    private static final String TAG = "PushHelper";

    /**
     * Registers for push; the device token it gets is kept in AppConfig.deviceToken.
     */
    public static void init(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setPushIntentServiceClass(MyCustomMessageService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppConfig.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failed: " + errCode + " " + errDesc);
            }
        });
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the list is null the process is reported as not main. The list is fetched again for
        // the loop below.
        if (manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // The main process is named exactly after the package. A secondary process such as
                // "pkg:push" gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
