// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.NO_AD));
    }

    /** Never reached: no ad is ever loaded. */
    public void showAd(ViewGroup container) {
    }
}
