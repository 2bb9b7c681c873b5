// Stand-in for the Xiaomi MiMo ad SDK (com.miui.zeus.mimo.sdk), which the package registry does not serve; ads are a service that is not rebuilt: the SDK initialises and every ad load reports "no ad".
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MimoSdk {
    private static volatile boolean initSuccess;

    public static void init(Context context, MimoCustomController controller, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setDebugOn(boolean debug) {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
