/*
 * Defines the ad operations callers use. Each takes the host Activity and a placement id, and
 * reports back through a callback, a Runnable or a WatchAdResult. Implementations decide how, and
 * whether, an ad actually shows.
 */
package com.evdevia.englishab.util.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.function.Consumer;

public interface AdProvider {

    void initAd(Consumer<Boolean> callback);

    void showAdJl(Activity activity, String placementId);

    void showAdJl(Activity activity, String placementId, Consumer<Boolean> callback);

    void showAdSplash(Activity activity, String placementId, RelativeLayout viewContainer, Consumer<Object> callback);

    void showAdCp(Activity activity, String placementId, Runnable finishCallBack);

    void showWatchAd(Activity activity, String placementId, WatchAdResult result);

    void showJlNoAdvert(Activity activity, String placementId, Consumer<Boolean> callback);

    void destroyAD();

    /**
     * Outcome of a reward request: onRewarded when the reward was earned, onRewardFailed with a
     * reason otherwise.
     */
    interface WatchAdResult {
        void onRewarded();

        void onRewardFailed(String message);
    }
}
