// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADLoaded(long expireTimestamp);

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
