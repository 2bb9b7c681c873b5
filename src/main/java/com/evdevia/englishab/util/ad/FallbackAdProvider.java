/*
 * Implements AdProvider without ever showing an ad. Each method answers its callback at once, on
 * the caller's thread, with a success, negative or finished result so the caller can move on. Init
 * reports true; reward and loading requests report false or a failure; splash receives null; the
 * interstitial's finish Runnable is run. Null callbacks are skipped everywhere.
 */
package com.evdevia.englishab.util.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.function.Consumer;

public class FallbackAdProvider implements AdProvider {

    @Override
    public void initAd(Consumer<Boolean> callback) {
        if (callback != null) {
            callback.accept(true);
        }
    }

    @Override
    public void showAdJl(Activity activity, String placementId) {
    }

    @Override
    public void showAdJl(Activity activity, String placementId, Consumer<Boolean> callback) {
        if (callback != null) {
            callback.accept(false);
        }
    }

    @Override
    public void showAdSplash(Activity activity, String placementId, RelativeLayout viewContainer, Consumer<Object> callback) {
        // Splash callers receive null, the same value GdtAdProvider passes when a splash request
        // finds no ad.
        if (callback != null) {
            callback.accept(null);
        }
    }

    @Override
    public void showAdCp(Activity activity, String placementId, Runnable finishCallBack) {
        if (finishCallBack != null) {
            finishCallBack.run();
        }
    }

    @Override
    public void showWatchAd(Activity activity, String placementId, WatchAdResult result) {
        if (result != null) {
            result.onRewardFailed("fallback provider");
        }
    }

    @Override
    public void showJlNoAdvert(Activity activity, String placementId, Consumer<Boolean> callback) {
        if (callback != null) {
            callback.accept(false);
        }
    }

    @Override
    public void destroyAD() {
    }
}
