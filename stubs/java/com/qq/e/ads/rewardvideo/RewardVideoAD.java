// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.NO_AD));
    }

    public boolean isValid() {
        return false;
    }

    /** Never reached: no ad is ever loaded. */
    public void showAD(Activity activity) {
    }
}
