// Stand-in for the Xiaomi MiMo ad SDK (com.miui.zeus.mimo.sdk), which the package registry does not serve; ads are a service that is not rebuilt: the SDK initialises and every ad load reports "no ad".
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {

    public void loadAd(ADParams params, RewardVideoLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(404, "no ad"));
    }

    /** Never reached: no ad is ever loaded. */
    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
    }

    public void recycle() {
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoSkip();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }
}
