/*
 * Drives the com.qq.e ad SDK behind AdProvider. Every show request first checks the Activity and
 * placement id, then waits on one shared SDK start through ensureInitialized before building and
 * loading an ad. SDK start state, queued init callbacks, one reward slot and one interstitial slot
 * are instance fields. A non-null slot means a request of that kind is in flight, so a second one
 * is refused. Ads are shown from the SDK's load or render callbacks, and results reach callers
 * through helpers that post to the main looper.
 */
package com.evdevia.englishab.util.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.util.AdAccessManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Tencent Guangdian Tong SDK implementation of {@link AdProvider}, using the
 * {@code com.qq.e.ads.*} API.
 */
public class GdtAdProvider implements AdProvider {

    private static final String TAG = "GdtAdProvider";

    /**
     * Results sent through the notify helpers and runFinished are posted here. They run on the
     * main thread after the current call returns, including on the early-refusal paths.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks waiting for the SDK start; completeInit drains them whatever the result.
     */
    private final List<Consumer<Boolean>> pendingInitCallbacks = new ArrayList<>();

    /**
     * sdkInitializing blocks a second start while one is running. sdkInitialized is set only by a
     * successful start, so after a failure both are false and the next initAd tries again.
     */
    private boolean sdkInitializing;
    private boolean sdkInitialized;

    /**
     * Non-null while a reward request is loading or showing. It is cleared on close, on error or
     * by destroyAD, and showReward refuses new reward requests until then.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Same role for the interstitial: set before loading and cleared only through
     * destroyInterstitial.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * The interstitial's finish Runnable and its 8000 ms timeout are held here, so whichever
     * completion comes first can run the one and cancel the other.
     */
    private Runnable interstitialFinishedCallback;
    private Runnable interstitialTimeout;

    @Override
    public void initAd(Consumer<Boolean> callback) {
        // Already started: answer at once, though still posted to the main looper.
        if (sdkInitialized) {
            notifyInit(callback, true);
            return;
        }
        // Queued before the initializing check, so a caller arriving during a start is answered
        // when that start ends. For example, if calls A then B arrive before the start finishes, A
        // queues and starts the SDK, B queues and returns, and completeInit posts the same result
        // to both.
        if (callback != null) {
            pendingInitCallbacks.add(callback);
        }
        if (sdkInitializing) {
            return;
        }
        String appId = "YOUR_GDT_APP_ID";
        // With no app id the start is skipped and every queued callback gets false.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "missing gdt.english.android.appId");
            completeInit(false);
            return;
        }

        sdkInitializing = true;
        // Privacy settings are applied before initWithoutStart and start, so the SDK begins with
        // them in place.
        configurePrivacy();
        GDTAdSdk.initWithoutStart(BaseApplication.getInstance(), appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Log.i(TAG, "SDK init success");
                completeInit(true);
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e(TAG, "SDK init failed", e);
                completeInit(false);
            }
        });
    }

    @Override
    public void showAdJl(Activity activity, String placementId) {
        showReward(activity, placementId, null, false, null);
    }

    @Override
    public void showAdJl(Activity activity, String placementId, Consumer<Boolean> callback) {
        showReward(activity, placementId, callback, false, null);
    }

    @Override
    public void showAdSplash(Activity activity, String placementId, RelativeLayout viewContainer, Consumer<Object> callback) {
        String placement = valueOrDefault(placementId, "YOUR_GDT_SPLASH_PLACEMENT_ID");
        // Refused requests still post the finish callback, with the same null a no-fill gives, so
        // the caller is always answered.
        if (!canRequest(activity, placement, "splash")) {
            notifySplashFinished(callback, null);
            return;
        }

        ensureInitialized(ready -> {
            if (!ready) {
                notifySplashFinished(callback, null);
                return;
            }

            // finished makes the callback fire once even if both dismissal and no-ad arrive. The
            // one-element array lets the listener, built before the SplashAD exists, reach that ad
            // later.
            final AtomicBoolean finished = new AtomicBoolean(false);
            final SplashAD[] holder = new SplashAD[1];
            SplashADListener listener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    // Dismissal passes the ad object and a no-fill passes null, which is how the
                    // caller tells a shown splash from none.
                    finishSplash(finished, callback, holder[0]);
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "splash failed: " + describe(error));
                    finishSplash(finished, callback, null);
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    // fetchAdOnly only loads, so the ad is placed into viewContainer here once
                    // loaded. holder[0] was assigned before fetchAdOnly was called.
                    SplashAD ad = holder[0];
                    if (ad != null) {
                        ad.showAd(viewContainer);
                    }
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                }
            };
            holder[0] = new SplashAD(activity, placement, listener, 5000);
            holder[0].fetchAdOnly();
        });
    }

    @Override
    public void showAdCp(Activity activity, String placementId, Runnable finishCallBack) {
        String placement = valueOrDefault(placementId, "YOUR_GDT_INTERSTITIAL_PLACEMENT_ID");
        // A non-null interstitialAd means one is already loading or on screen, so this request
        // finishes at once instead of replacing it.
        if (!canRequest(activity, placement, "interstitial") || interstitialAd != null) {
            runFinished(finishCallBack);
            return;
        }

        ensureInitialized(ready -> {
            // Checked again: another request queued behind the same SDK start may have taken the
            // slot first.
            if (!ready || interstitialAd != null) {
                runFinished(finishCallBack);
                return;
            }

            // From here every way out (no ad, render failure, close or the timeout) goes through
            // completeInterstitial, which runs finishCallBack and frees the slot.
            interstitialFinishedCallback = finishCallBack;
            interstitialTimeout = () -> {
                Log.w(TAG, "interstitial request timeout");
                completeInterstitial();
            };
            // If the ad has not opened within 8000 ms the request is abandoned. onADOpened cancels
            // this timeout so an ad already on screen is not torn down.
            mainHandler.postDelayed(interstitialTimeout, 8000);
            interstitialAd = new UnifiedInterstitialAD(activity, placement, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.e(TAG, "interstitial failed: " + describe(error));
                    completeInterstitial();
                }

                @Override
                public void onADOpened() {
                    cancelInterstitialTimeout();
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    completeInterstitial();
                }

                @Override
                public void onRenderSuccess() {
                    if (interstitialAd != null) {
                        // Shown only after rendering succeeds; the slot check skips showing if the
                        // timeout has already destroyed the ad.
                        interstitialAd.showFullScreenAD(activity);
                    }
                }

                @Override
                public void onRenderFail() {
                    completeInterstitial();
                }

                @Override
                public void onVideoCached() {
                }
            });
            interstitialAd.loadFullScreenAD();
        });
    }

    @Override
    public void showWatchAd(Activity activity, String placementId, WatchAdResult result) {
        showReward(activity, placementId, null, true, result);
    }

    @Override
    public void showJlNoAdvert(Activity activity, String placementId, Consumer<Boolean> callback) {
        showReward(activity, placementId, callback, true, null);
    }

    @Override
    public void destroyAD() {
        // Drops the reward reference without a destroy call and tears down the interstitial along
        // with its timeout. The stored interstitial finish callback is not run here.
        rewardVideoAd = null;
        destroyInterstitial();
    }

    /**
     * Shared path for the four reward entry points. The two showAdJl calls only report loading,
     * while showWatchAd and showJlNoAdvert pass grantNoAdTime true so a reward is recorded with
     * AdAccessManager. loadingCallback gets true when the request is accepted and false once the
     * ad shows or the request fails.
     */
    private void showReward(Activity activity,
                            String placementId,
                            Consumer<Boolean> loadingCallback,
                            boolean grantNoAdTime,
                            WatchAdResult watchResult) {
        String placement = valueOrDefault(placementId, "YOUR_GDT_REWARD_PLACEMENT_ID");
        if (!canRequest(activity, placement, "reward")) {
            notifyLoading(loadingCallback, false);
            notifyRewardFailed(watchResult, "reward ad unavailable");
            return;
        }
        // Only one reward ad at a time: a request made while the slot is held is refused.
        if (rewardVideoAd != null) {
            notifyLoading(loadingCallback, false);
            notifyRewardFailed(watchResult, "reward ad unavailable");
            return;
        }

        // Reported before the SDK start, so the caller can show a loading state while it waits.
        notifyLoading(loadingCallback, true);
        ensureInitialized(ready -> {
            // The slot is checked again, as a request queued behind the same SDK start may have
            // taken it.
            if (!ready || rewardVideoAd != null) {
                notifyLoading(loadingCallback, false);
                // The message tells a failed SDK start apart from losing the slot to another
                // request.
                notifyRewardFailed(watchResult, ready ? "reward ad unavailable" : "SDK init failed");
                return;
            }

            // Per-request flags: rewarded records that onReward fired, for use in onADClose; shown
            // limits showAD to a single call.
            final AtomicBoolean rewarded = new AtomicBoolean(false);
            final AtomicBoolean shown = new AtomicBoolean(false);
            rewardVideoAd = new RewardVideoAD(activity, placement, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    // Both the load and cache callbacks try to show, and the first to find the ad
                    // valid shows it. For example, if the ad is not yet valid at onADLoad,
                    // onVideoCached shows it.
                    showRewardWhenReady(activity, shown, loadingCallback);
                }

                @Override
                public void onVideoCached() {
                    showRewardWhenReady(activity, shown, loadingCallback);
                }

                @Override
                public void onADShow() {
                    notifyLoading(loadingCallback, false);
                }

                @Override
                public void onADExpose() {
                }

                @Override
                public void onReward(Map<String, Object> info) {
                    rewarded.set(true);
                    if (grantNoAdTime) {
                        AdAccessManager.markRewardSuccess();
                        // The Toast is posted with runOnUiThread so it is created on the UI
                        // thread.
                        activity.runOnUiThread(() -> Toast.makeText(activity,
                                "\u5df2\u83b7\u5f97 30 \u5206\u949f\u514d\u5e7f\u544a\u6743\u76ca",
                                Toast.LENGTH_SHORT).show());
                    }
                }

                @Override
                public void onADClick() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onADClose() {
                    // The slot is freed first so a new reward request can start. The outcome here
                    // is called directly, not through mainHandler, and depends on whether onReward
                    // fired before the close.
                    rewardVideoAd = null;
                    if (watchResult != null) {
                        if (rewarded.get()) {
                            watchResult.onRewarded();
                        } else {
                            watchResult.onRewardFailed("user closed before reward");
                        }
                    }
                }

                @Override
                public void onError(AdError error) {
                    Log.e(TAG, "reward failed: " + describe(error));
                    rewardVideoAd = null;
                    notifyLoading(loadingCallback, false);
                    notifyRewardFailed(watchResult, describe(error));
                }
            }, true);
            rewardVideoAd.loadAD();
        });
    }

    /**
     * Shows the loaded reward ad at most once. It does nothing if the slot was cleared, the ad is
     * not valid, or it was already shown. compareAndSet is checked last, so an attempt on a
     * not-yet-valid ad does not use up the single show.
     */
    private void showRewardWhenReady(Activity activity, AtomicBoolean shown, Consumer<Boolean> loadingCallback) {
        if (rewardVideoAd == null || !rewardVideoAd.isValid() || !shown.compareAndSet(false, true)) {
            return;
        }
        notifyLoading(loadingCallback, false);
        rewardVideoAd.showAD(activity);
    }

    /**
     * Once the SDK has started, this runs the callback synchronously on the caller's thread.
     * Otherwise it joins the initAd queue, and the answer is posted to the main looper later.
     */
    private void ensureInitialized(Consumer<Boolean> callback) {
        if (sdkInitialized) {
            callback.accept(true);
            return;
        }
        initAd(callback);
    }

    // Deny the SDK access to device identifiers and IP addresses.
    private void configurePrivacy() {
        Map<String, Boolean> personalInfo = new HashMap<>();
        personalInfo.put("android_id", false);
        personalInfo.put("mipaddr", false);
        personalInfo.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(personalInfo);
        // Beyond the map above, device-id reading and install-status collection are also turned
        // off.
        GlobalSetting.setAgreeReadDeviceId(false);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        GlobalSetting.setPersonalizedState(1);
        GlobalSetting.setChannel(999);
    }

    /**
     * Returns false for a missing or finishing Activity or an empty placement id; adType only
     * labels the log line. Because valueOrDefault runs first, the placement can be empty only when
     * its default is.
     */
    private boolean canRequest(Activity activity, String placementId, String adType) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(placementId)) {
            Log.e(TAG, "missing GDT " + adType + " placement id");
            return false;
        }
        return true;
    }

    /**
     * Copies and then clears the queue before notifying, so the list is empty for any later start
     * attempt. Each callback is posted with the result.
     */
    private void completeInit(boolean success) {
        sdkInitialized = success;
        sdkInitializing = false;
        List<Consumer<Boolean>> callbacks = new ArrayList<>(pendingInitCallbacks);
        pendingInitCallbacks.clear();
        for (Consumer<Boolean> callback : callbacks) {
            notifyInit(callback, success);
        }
    }

    /**
     * The stored callback is taken and cleared before it runs. A second completion, such as the
     * timeout followed by a late onNoAD, then finds null and runs nothing, and destroyInterstitial
     * does nothing the second time.
     */
    private void completeInterstitial() {
        Runnable callback = interstitialFinishedCallback;
        interstitialFinishedCallback = null;
        destroyInterstitial();
        runFinished(callback);
    }

    /**
     * Cancels the timeout before destroying the ad, so the timeout cannot fire for a slot that is
     * already gone.
     */
    private void destroyInterstitial() {
        cancelInterstitialTimeout();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    private void cancelInterstitialTimeout() {
        if (interstitialTimeout != null) {
            mainHandler.removeCallbacks(interstitialTimeout);
            interstitialTimeout = null;
        }
    }

    /**
     * Null or empty input falls back to the default; for example, an empty placement id becomes
     * the matching default id.
     */
    private String valueOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Formats the error as "code: message", or "unknown error" for null; used both in logs and as
     * the reward failure message.
     */
    private String describe(AdError error) {
        if (error == null) {
            return "unknown error";
        }
        return error.getErrorCode() + ": " + error.getErrorMsg();
    }

    private void finishSplash(AtomicBoolean finished, Consumer<Object> callback, Object ad) {
        if (finished.compareAndSet(false, true)) {
            notifySplashFinished(callback, ad);
        }
    }

    /**
     * These helpers skip null targets and post to mainHandler rather than calling directly.
     */
    private void notifyInit(Consumer<Boolean> callback, boolean success) {
        if (callback != null) {
            mainHandler.post(() -> callback.accept(success));
        }
    }

    private void notifyLoading(Consumer<Boolean> callback, boolean loading) {
        if (callback != null) {
            mainHandler.post(() -> callback.accept(loading));
        }
    }

    private void notifySplashFinished(Consumer<Object> callback, Object ad) {
        if (callback != null) {
            mainHandler.post(() -> callback.accept(ad));
        }
    }

    private void notifyRewardFailed(WatchAdResult result, String message) {
        if (result != null) {
            mainHandler.post(() -> result.onRewardFailed(message));
        }
    }

    /**
     * Posts the Runnable itself, so finish callbacks run on the main thread after the current call
     * returns.
     */
    private void runFinished(Runnable callback) {
        if (callback != null) {
            mainHandler.post(callback);
        }
    }
}
