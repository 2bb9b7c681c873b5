// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.f;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientInfo {

    /** The device and system the client runs on. */
    public static Object getInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return info;
    }

    /** The app's package name and version name, "package/version". */
    public static String getAppInfo() {
        Context context = com.xiaomi.onetrack.client.ClientInfo.getContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageName() + "/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
