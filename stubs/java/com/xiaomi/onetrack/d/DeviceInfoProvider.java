// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.d;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.client.ClientInfo;

public class DeviceInfoProvider {
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    /** [0] the device model, [1] the device id (ANDROID_ID, empty when unknown). */
    public String[] getDeviceInfo() {
        Context context = ClientInfo.getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{Build.MODEL, id == null ? "" : id};
    }
}
