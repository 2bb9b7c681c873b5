// Stand-in for QuickTracking (com.quick.qt), which the package registry does not serve; analytics is a service that is not rebuilt, so every call does nothing.
package com.quick.qt.analytics;

import android.content.Context;

import java.util.Map;

public class QtTrackAgent {

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
