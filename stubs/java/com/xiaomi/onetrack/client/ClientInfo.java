// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.client;

import android.content.Context;

public class ClientInfo {

    /** The running application, or null outside an app process. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
