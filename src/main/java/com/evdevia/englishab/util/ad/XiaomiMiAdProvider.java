/*
 * Serves reward-video and interstitial ads through MimoSdk, and hands a request to a GdtAdProvider
 * fallback when MIMO init fails or a load fails; watch-ad and interstitial requests also fall back
 * when their 5-second load timer fires first. initAd queues callbacks in pendingInitCallbacks, so
 * requests that arrive during one MimoSdk.init share it, and every show path passes through
 * ensureInitialized first. Reward state lives in rewardVideoAd and rewardTimeout, and interstitial
 * state in interstitialAd, interstitialTimeout and interstitialFinishedCallback; recycleReward and
 * destroyInterstitial clear them. Completion callbacks are posted to the main looper, and splash
 * requests are answered at once without showing anything.
 */
package com.evdevia.englishab.util.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.util.AdAccessManager;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoCustomController;
import com.miui.zeus.mimo.sdk.MimoLocation;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * AdProvider backed by MimoSdk that hands each request to GdtAdProvider when MIMO init,
 * loading or the load timeout fails. It tracks at most one reward ad and one interstitial at a
 * time.
 */
public class XiaomiMiAdProvider implements AdProvider {
    private static final String TAG = "XiaomiMiAdProvider";
    /**
     * Only showWatchAd arms a reward timer; showReward waits on the MIMO load callbacks alone.
     */
    private static final long REWARD_LOAD_TIMEOUT_MS = 5_000L;
    private static final long INTERSTITIAL_LOAD_TIMEOUT_MS = 5_000L;

    /**
     * Holds the callbacks waiting for the init now in flight; completeInit drains it with the init
     * result.
     */
    private final List<Consumer<Boolean>> pendingInitCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so load timeouts and posted result callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GdtAdProvider gdtFallback = new GdtAdProvider();
    /**
     * True from the MimoSdk.init call until its success or fail callback, which stops a second
     * init from starting in between.
     */
    private boolean initializing;
    /**
     * showWatchAd treats a non-null value as a reward request that is still loading or showing and
     * refuses new ones; recycleReward resets it to null.
     */
    private RewardVideoAd rewardVideoAd;
    private InterstitialAd interstitialAd;
    /**
     * Kept so cancelRewardTimeout can remove exactly this runnable from mainHandler.
     */
    private Runnable rewardTimeout;
    private Runnable interstitialTimeout;

    @Override
    public void initAd(Consumer<Boolean> callback) {
        // After a successful init, callers are answered synchronously and never touch the queue.
        if (MimoSdk.isInitSuccess()) {
            if (callback != null) {
                callback.accept(true);
            }
            return;
        }
        // The callback is queued before the initializing check, so a caller that arrives mid-init
        // is answered by the same completeInit; two showAdCp calls before init returns each get
        // one accept(true).
        if (callback != null) {
            pendingInitCallbacks.add(callback);
        }
        if (initializing) {
            return;
        }
        initializing = true;
        // The controller denies location access, returns no location and allows Wi-Fi state reads.
        MimoSdk.init(BaseApplication.getContext(), new MimoCustomController() {
            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public MimoLocation getMimoLocation() {
                return null;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }
        }, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                // The flag is cleared before completeInit, so a callback that calls initAd again
                // after a failure can start a fresh init instead of waiting forever.
                initializing = false;
                MimoSdk.setDebugOn(false);
                Log.i(TAG, "MimoSdk init success, appId=YOUR_XIAOMI_APP_ID");
                completeInit(true);
            }

            @Override
            public void fail(int errorCode, String error) {
                initializing = false;
                Log.e(TAG, "MimoSdk init fail, code=" + errorCode + ", msg=" + error);
                completeInit(false);
            }
        });
    }

    private void completeInit(boolean success) {
        // The list is copied and cleared before any callback runs, so a callback that re-enters
        // initAd adds to the emptied list instead of modifying the list being iterated.
        List<Consumer<Boolean>> callbacks = new ArrayList<>(pendingInitCallbacks);
        pendingInitCallbacks.clear();
        for (Consumer<Boolean> callback : callbacks) {
            callback.accept(success);
        }
    }

    @Override
    public void showAdJl(Activity activity, String placementId) {
        showAdJl(activity, placementId, null);
    }

    @Override
    public void showAdJl(Activity activity, String placementId, Consumer<Boolean> consumer) {
        showReward(activity, placementId, consumer, false);
    }

    @Override
    public void showJlNoAdvert(Activity activity, String placementId, Consumer<Boolean> consumer) {
        // With rewardNoAdTime set to true, onReward records the ad-free reward and shows a toast.
        showReward(activity, placementId, consumer, true);
    }

    /**
     * 展示激励广告。先加载广告对象，再开始展示，并在广告关闭之后回收对象。
     * rewardNoAdTime=true 表示需要在 onReward 回调里给 "30 分钟免广告" 记一次成功。
     */
    private void showReward(Activity activity, String placementId, Consumer<Boolean> consumer, boolean rewardNoAdTime) {
        // Without an activity the consumer gets false and nothing is loaded.
        if (activity == null) {
            notifyLoading(consumer, false);
            return;
        }
        // MIMO 初始化失败时降级到 GDT。
        ensureInitialized(activity, initSuccess -> {
            if (!initSuccess) {
                // GDT gets a null placement, so it chooses its own id, and it takes over the same
                // consumer.
                if (rewardNoAdTime) {
                    gdtFallback.showJlNoAdvert(activity, null, consumer);
                } else {
                    gdtFallback.showAdJl(activity, null, consumer);
                }
                return;
            }
            // The consumer hears true when loading starts and false once the ad has loaded; on
            // load failure the consumer passes to GDT, which reports from there.
            notifyLoading(consumer, true);
            // A null or blank placement id falls back to the default reward id; for example, "  "
            // becomes the default.
            String adKey = valueOrDefault(placementId, "YOUR_REWARD_UP_ID");
            rewardVideoAd = new RewardVideoAd();
            ADParams params = new ADParams.Builder()
                    .setUpId(adKey)
                    .build();
            rewardVideoAd.loadAd(params, new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                    Log.i(TAG, "reward request success");
                }

                @Override
                public void onAdLoadSuccess() {
                    notifyLoading(consumer, false);
                    rewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                        @Override
                        public void onAdPresent() {
                            Log.i(TAG, "reward present");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "reward click");
                        }

                        @Override
                        public void onAdDismissed() {
                            // Dismissal releases the ad and nulls the field, so showWatchAd no
                            // longer reports busy.
                            recycleReward();
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            Log.e(TAG, "reward show failed: " + msg);
                            recycleReward();
                        }

                        @Override
                        public void onVideoStart() {
                            Log.i(TAG, "reward video start");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.i(TAG, "reward video pause");
                        }

                        @Override
                        public void onVideoSkip() {
                            Log.i(TAG, "reward video skip");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i(TAG, "reward video complete");
                        }

                        @Override
                        public void onPicAdEnd() {
                            Log.i(TAG, "reward picture ad end");
                        }

                        @Override
                        public void onReward() {
                            Log.i(TAG, "reward granted");
                            if (rewardNoAdTime) {
                                AdAccessManager.markRewardSuccess();
                                // The toast is run through runOnUiThread because the thread of the
                                // SDK callback is not fixed by this code.
                                activity.runOnUiThread(() ->
                                        Toast.makeText(activity, "已获得 30 分钟免广告权益", Toast.LENGTH_SHORT).show()
                                );
                            }
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    Log.e(TAG, "reward load failed, code=" + code + ", msg=" + msg);
                    // The failed ad is released before GDT is asked, so the field is free again.
                    recycleReward();
                    // 激励加载失败时交给 GDT 再试一次。
                    if (rewardNoAdTime) {
                        gdtFallback.showJlNoAdvert(activity, null, consumer);
                    } else {
                        gdtFallback.showAdJl(activity, null, consumer);
                    }
                }
            });
        });
    }

    @Override
    public void showWatchAd(Activity activity, String placementId, WatchAdResult result) {
        if (activity == null) {
            notifyWatchAdResult(result, false, "null activity");
            return;
        }
        // Only one reward ad may be tracked, so a second watch-ad request fails at once with a
        // reason instead of replacing the live one.
        if (rewardVideoAd != null) {
            notifyWatchAdResult(result, false, "reward ad busy");
            return;
        }
        ensureInitialized(activity, initSuccess -> {
            if (!initSuccess) {
                // 小米初始化失败时直接交给 GDT。
                gdtFallback.showWatchAd(activity, null, result);
                return;
            }
            // Checked again: another request queued behind the same init may hold the ad now.
            if (rewardVideoAd != null) {
                notifyWatchAdResult(result, false, "reward ad busy");
                return;
            }
            String adKey = valueOrDefault(placementId, "YOUR_REWARD_UP_ID");
            // Any earlier timer is removed before a new one is installed, so at most one reward
            // timer is pending here.
            cancelRewardTimeout();
            // On a timeout, recycleReward nulls the field, so a load callback that arrives later
            // sees rewardVideoAd != ad and returns. For example, a load that finishes at 6 s is
            // dropped, because GDT took the request at 5 s.
            rewardTimeout = () -> {
                Log.w(TAG, "watch ad request timeout, fallback to gdt");
                recycleReward();
                gdtFallback.showWatchAd(activity, null, result);
            };
            mainHandler.postDelayed(rewardTimeout, REWARD_LOAD_TIMEOUT_MS);
            // The local ad keeps this request's identity for the field comparisons in the load
            // callbacks.
            final RewardVideoAd ad = rewardVideoAd = new RewardVideoAd();
            ADParams params = new ADParams.Builder()
                    .setUpId(adKey)
                    .build();
            // A one-element array lets the anonymous listener set the flag; onAdDismissed reads it
            // to choose the result.
            final boolean[] rewarded = new boolean[]{false};
            rewardVideoAd.loadAd(params, new RewardVideoAd.RewardVideoLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                    Log.i(TAG, "watch ad request success");
                }

                @Override
                public void onAdLoadSuccess() {
                    // A load that ends after the timeout has recycled this ad is dropped: GDT
                    // already has the request, and the field may hold another request's ad.
                    if (rewardVideoAd != ad) {
                        return;
                    }
                    // The timer is stopped once loading succeeds, so it cannot fire while the ad
                    // is on screen.
                    cancelRewardTimeout();
                    // If the activity closed during loading, the ad is released and a failure is
                    // reported; GDT is not tried.
                    if (activity.isFinishing()) {
                        recycleReward();
                        notifyWatchAdResult(result, false, "activity finishing");
                        return;
                    }
                    rewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
                        @Override
                        public void onAdPresent() {
                            Log.i(TAG, "watch ad present");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "watch ad click");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.i(TAG, "watch ad dismissed");
                            recycleReward();
                            // The result counts as rewarded only if onReward came before
                            // dismissal; a video skipped before the reward yields "dismissed
                            // before reward".
                            notifyWatchAdResult(result, rewarded[0],
                                    rewarded[0] ? "rewarded" : "dismissed before reward");
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            Log.e(TAG, "watch ad show failed: " + msg);
                            recycleReward();
                            notifyWatchAdResult(result, false, "show failed: " + msg);
                        }

                        @Override
                        public void onVideoStart() {
                            Log.i(TAG, "watch ad video start");
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoSkip() {
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i(TAG, "watch ad video complete");
                        }

                        @Override
                        public void onPicAdEnd() {
                        }

                        @Override
                        public void onReward() {
                            Log.i(TAG, "reward granted");
                            rewarded[0] = true;
                            // Unlike showReward, this path always records the ad-free reward when
                            // it is granted.
                            AdAccessManager.markRewardSuccess();
                            if (activity != null) {
                                activity.runOnUiThread(() ->
                                        Toast.makeText(activity, "已获得 30 分钟免广告权益", Toast.LENGTH_SHORT).show()
                                );
                            }
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    Log.e(TAG, "watch ad load failed, code=" + code + ", msg=" + msg);
                    // As in onAdLoadSuccess: after a timeout GDT already has the request.
                    if (rewardVideoAd != ad) {
                        return;
                    }
                    // recycleReward also removes the timer, so GDT receives this request only
                    // once.
                    recycleReward();
                    // 激励拉取失败直接让 GDT 兜底。
                    gdtFallback.showWatchAd(activity, null, result);
                }
            });
        });
    }

    @Override
    public void showAdSplash(Activity activity, String placementId, RelativeLayout container, Consumer<Object> consumer) {
        // 不展示开屏广告，直接通知结束。
        notifySplashFinished(consumer);
    }

    /**
     * 展示插屏广告。起 5 秒计时器，onAdShow 之前超时就转给 GDT；
     * 初始化失败或加载失败同样转给 GDT。
     */
    @Override
    public void showAdCp(Activity activity, String placementId, Runnable finishedCallback) {
        // An activity that is missing or closing, or an interstitial already in progress, only
        // gets the finished callback posted.
        if (activity == null || activity.isFinishing() || interstitialAd != null) {
            runFinished(finishedCallback);
            return;
        }
        // 插屏同样先走 ensureInitialized，小米初始化异常就直接复用 GDT 实现。
        ensureInitialized(activity, initSuccess -> {
            if (!initSuccess) {
                gdtFallback.showAdCp(activity, null, finishedCallback);
                return;
            }
            // Checked again because init may finish after the activity started closing, or after
            // another request queued behind the same init took the interstitial.
            if (activity.isFinishing() || interstitialAd != null) {
                runFinished(finishedCallback);
                return;
            }

            // The callback is kept in a field so completeInterstitial, reached from several
            // listener callbacks, can take it and clear it.
            this.interstitialFinishedCallback = finishedCallback;
            interstitialAd = new InterstitialAd();

            // 加载超时保护。
            interstitialTimeout = () -> {
                Log.w(TAG, "interstitial request timeout, fallback to gdt");
                fallbackInterstitial(activity, finishedCallback);
            };
            mainHandler.postDelayed(interstitialTimeout, INTERSTITIAL_LOAD_TIMEOUT_MS);

            final String adKey = valueOrDefault(placementId, "YOUR_INTERSTITIAL_UP_ID");
            ADParams params = new ADParams.Builder()
                    .setUpId(adKey)
                    .build();
            interstitialAd.loadAd(params, new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdRequestSuccess() {
                    Log.i(TAG, "interstitial request success");
                }

                @Override
                public void onAdLoadSuccess() {
                    // Null here means a timeout fallback or destroyAD took over.
                    // completeInterstitial then posts only the callback still stored, which is
                    // none after a fallback; a closing activity gets its callback posted instead.
                    if (interstitialAd == null || activity.isFinishing()) {
                        completeInterstitial();
                        return;
                    }
                    interstitialAd.showAd(activity, new InterstitialAd.InterstitialAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Only the timer is removed; destroyInterstitial nulls the field
                            // later.
                            if (interstitialTimeout != null) {
                                mainHandler.removeCallbacks(interstitialTimeout);
                            }
                            Log.i(TAG, "interstitial show");
                        }

                        @Override
                        public void onAdClick() {
                            Log.i(TAG, "interstitial click");
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing runs the stored callback once and destroys the ad.
                            completeInterstitial();
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {
                        }

                        @Override
                        public void onVideoResume() {
                        }

                        @Override
                        public void onVideoEnd() {
                        }

                        @Override
                        public void onRenderFail(int code, String msg) {
                            Log.e(TAG, "interstitial render failed, code=" + code + ", msg=" + msg);
                            // A render failure finishes the request without trying GDT.
                            completeInterstitial();
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    Log.e(TAG, "interstitial load failed, code=" + code + ", msg=" + msg);
                    // As in onAdLoadSuccess: after a timeout fallback (or destroyAD) only the
                    // remaining callback, if any, is finished, so GDT is not asked twice.
                    if (interstitialAd == null) {
                        completeInterstitial();
                        return;
                    }
                    // A load failure while this request is still live sends it to GDT along with
                    // the original callback.
                    fallbackInterstitial(activity, finishedCallback);
                }
            });
        });
    }

    /**
     * Set by showAdCp, taken and cleared by completeInterstitial, and cleared by
     * fallbackInterstitial before it passes the callback on directly.
     */
    private Runnable interstitialFinishedCallback;

    private void fallbackInterstitial(Activity activity, Runnable finishedCallback) {
        // 插屏加载失败不再重试小米，直接委托给 GDT。
        // 此处要先解除 interstitialFinishedCallback 绑定，避免 completeInterstitial() 最终也会调 finishedCallback 造成重复回调。
        interstitialFinishedCallback = null;
        // destroyInterstitial also removes the timer, so a fallback caused by a load failure
        // cannot fall back a second time when the timer fires.
        destroyInterstitial();
        // If the activity is gone, GDT is skipped and only the finished callback is posted.
        if (activity == null || activity.isFinishing()) {
            runFinished(finishedCallback);
            return;
        }
        gdtFallback.showAdCp(activity, null, finishedCallback);
    }

    @Override
    public void destroyAD() {
        // The stored interstitial callback is not cleared here, so a MIMO load callback that
        // arrives later still finishes it through completeInterstitial.
        recycleReward();
        destroyInterstitial();
        // 同时销毁 GDT 兜底的广告。
        gdtFallback.destroyAD();
    }

    /**
     * The success check is repeated so an initialized SDK answers synchronously; otherwise initAd
     * queues the consumer until init ends.
     */
    private void ensureInitialized(Activity activity, Consumer<Boolean> consumer) {
        if (MimoSdk.isInitSuccess()) {
            consumer.accept(true);
            return;
        }
        initAd(consumer);
    }

    /**
     * Here the boolean means loading state: true when loading starts, false when it stops or was
     * never started.
     */
    private void notifyLoading(Consumer<Boolean> consumer, boolean loading) {
        if (consumer != null) {
            consumer.accept(loading);
        }
    }

    private void notifyWatchAdFinished(Runnable finishedCallback) {
        if (finishedCallback != null) {
            mainHandler.post(finishedCallback);
        }
    }

    /**
     * The result is posted to the main looper, so the listener runs on the UI thread after the
     * current call returns; a null result is only logged.
     */
    private void notifyWatchAdResult(WatchAdResult result, boolean rewarded, String reason) {
        Log.i(TAG, "watch ad result: rewarded=" + rewarded + ", reason=" + reason);
        if (result == null) {
            return;
        }
        // Only the failure path receives the reason; onRewarded takes no argument.
        Runnable callback = rewarded ? result::onRewarded : () -> result.onRewardFailed(reason);
        mainHandler.post(callback);
    }

    private void notifySplashFinished(Consumer<Object> consumer) {
        if (consumer != null) {
            consumer.accept(null);
        }
    }

    /**
     * Null, "" and "   " give the fallback; any other value is returned untrimmed, so "abc " stays
     * "abc ".
     */
    private String valueOrDefault(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    private void recycleReward() {
        // The timer is removed first, so a pending timeout cannot later recycle another ad or call
        // GDT for a request that has already ended.
        cancelRewardTimeout();
        // Throwable is caught so the field is still nulled even when recycle throws.
        try {
            if (rewardVideoAd != null) {
                rewardVideoAd.recycle();
            }
        } catch (Throwable e) {
            Log.e(TAG, "recycle reward failed", e);
        }
        rewardVideoAd = null;
    }

    private void cancelRewardTimeout() {
        if (rewardTimeout != null) {
            mainHandler.removeCallbacks(rewardTimeout);
            rewardTimeout = null;
        }
    }

    private void completeInterstitial() {
        // The callback is taken and the field cleared before destroying and running, so a
        // re-entrant call cannot run the same callback again.
        Runnable callback = interstitialFinishedCallback;
        interstitialFinishedCallback = null;
        destroyInterstitial();
        runFinished(callback);
    }

    private void destroyInterstitial() {
        // The timer is removed before destroy, so the fallback cannot fire against an ad that has
        // already been destroyed.
        if (interstitialTimeout != null) {
            mainHandler.removeCallbacks(interstitialTimeout);
            interstitialTimeout = null;
        }
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Throwable e) {
            Log.e(TAG, "destroy interstitial failed", e);
        }
        interstitialAd = null;
    }

    /**
     * The callback is posted rather than run inline, so the caller finishes unwinding first; null
     * is ignored.
     */
    private void runFinished(Runnable finishedCallback) {
        if (finishedCallback != null) {
            mainHandler.post(finishedCallback);
        }
    }
}
