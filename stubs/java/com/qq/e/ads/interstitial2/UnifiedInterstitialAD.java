// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.NO_AD));
    }

    /** Never reached: no ad is ever loaded. */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
    }
}
