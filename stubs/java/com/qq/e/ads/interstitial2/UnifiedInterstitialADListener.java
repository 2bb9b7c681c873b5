// Stand-in for the GDT ad SDK (com.qq.e), which the package registry does not serve; ads are a service that is not rebuilt: the SDK starts and every ad load reports "no ad".
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
