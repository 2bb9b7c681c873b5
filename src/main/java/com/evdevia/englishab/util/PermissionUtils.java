/*
 * All permissions are checked first, and the listener is told at once when every one is held.
 * Otherwise the request code and listener go into static fields and the system dialog is shown.
 * Only one request is pending at a time, and a new one replaces the stored listener.
 */
package com.evdevia.englishab.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions. The activity must pass its onRequestPermissionsResult here, which
 * answers the listener of the pending request.
 */
public class PermissionUtils {

    /**
     * These are static and shared by all callers until a matching result clears the listener.
     */
    private static int pendingRequestCode;
    private static OnPermissionListener pendingListener;

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
            return;
        }
        pendingRequestCode = requestCode;
        pendingListener = listener;
        // The context must be an Activity, or the cast throws.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another code, or one with nothing pending, is ignored.
        if (pendingListener == null || requestCode != pendingRequestCode) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        // The listener is cleared before it is called, so a repeated result is ignored.
        pendingListener = null;
        // An empty result array counts as denied. Otherwise every permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
