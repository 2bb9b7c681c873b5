// Stand-in for the Xiaomi MiMo ad SDK (com.miui.zeus.mimo.sdk), which the package registry does not serve; ads are a service that is not rebuilt: the SDK initialises and every ad load reports "no ad".
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public void loadAd(ADParams params, InterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(404, "no ad"));
    }

    /** Never reached: no ad is ever loaded. */
    public void showAd(Activity activity, InterstitialAdInteractionListener listener) {
    }

    public void destroy() {
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onRenderFail(int code, String msg);
    }
}
