package com.evdevia.englishab.util;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL = 500;
    // Starts one interval back, so the first click is never taken as a double click.
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * True when this click comes within 500 ms of the previous one.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
