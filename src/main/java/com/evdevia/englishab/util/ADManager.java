/*
 * Routes every ad request through one AdProvider that is built by reflection when the class loads,
 * and uses FallbackAdProvider if that class cannot be created or is not an AdProvider. Five of the
 * seven display methods first check the ad-free window. When it is active they skip the provider
 * but still finish the caller's callback: reward callers get false, splash gets null, interstitial
 * runs its close action, and watch-ad reports a reward. Renewal watch ads, the ad-free-card
 * reward, init and destroy always go straight to the provider.
 */
package com.evdevia.englishab.util;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.evdevia.englishab.util.ad.AdProvider;
import com.evdevia.englishab.util.ad.FallbackAdProvider;

import java.util.function.Consumer;

public class ADManager {
    private static final String TAG = "ADManager";
    /**
     * Built once in the static initializer, so the reflection attempt happens on first use of the
     * class and every method shares this one instance.
     */
    private static final AdProvider PROVIDER = createProvider();

    private static AdProvider createProvider() {
        // The provider class is named only as a string, so there is no compile-time reference to
        // it; if it is absent, Class.forName throws and the fallback is used.
        return createProviderByClassName("com.evdevia.englishab.util.ad.XiaomiMiAdProvider");
    }

    // 通过反射创建广告实现，失败时退回到 FallbackAdProvider
    private static AdProvider createProviderByClassName(String className) {
        try {
            // newInstance needs an accessible no-argument constructor; any error from lookup, a
            // constructor or static initialisation is caught below as a Throwable.
            Object provider = Class.forName(className).newInstance();
            if (provider instanceof AdProvider) {
                return (AdProvider) provider;
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "create ad provider failed: " + className, throwable);
        }
        // Also reached without logging when the loaded object is not an AdProvider.
        return new FallbackAdProvider();
    }

    /**
     * 初始化一些参数和SDK
     * @param consumer 广告初始化完成后的回调
     */
    public static void initAd(Consumer<Boolean> consumer) {
        PROVIDER.initAd(consumer);
    }

    /**
     * 展示激励广告
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     */
    public static void showAdJl(Activity activity, String codeId) {
        // This overload has no callback, so during the ad-free window it simply returns.
        if (isAdFree()) {
            Log.i(TAG, "skip reward: ad-free window is active");
            return;
        }
        PROVIDER.showAdJl(activity, codeId);
    }

    /**
     * 展示激励广告
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param consumer 用户是否完成了观看回调给调用者(免广告期间回调false)
     */
    public static void showAdJl(Activity activity, String codeId, Consumer<Boolean> consumer) {
        if (isAdFree()) {
            Log.i(TAG, "skip reward: ad-free window is active");
            if (consumer != null) {
                // The caller still gets an answer, false, so code waiting on the callback is not
                // left hanging.
                consumer.accept(false);
            }
            return;
        }
        PROVIDER.showAdJl(activity, codeId, consumer);
    }

    /**
     * 展示开屏广告
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param splash 广告载体
     * @param consumer 开屏结束后的回调(免广告期间回调null)
     */
    public static void showAdSplash(Activity activity, String codeId, RelativeLayout splash, Consumer<Object> consumer) {
        if (isAdFree()) {
            Log.i(TAG, "skip splash: ad-free window is active");
            if (consumer != null) {
                // Splash callers receive null here instead of a provider result and must handle
                // it.
                consumer.accept(null);
            }
            return;
        }
        PROVIDER.showAdSplash(activity, codeId, splash, consumer);
    }

    /**
     * 展示插屏广告
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param onClose 插屏广告关闭后的跳转
     */
    public static void showAdCp(Activity activity, String codeId, Runnable onClose) {
        if (isAdFree()) {
            Log.i(TAG, "skip interstitial: ad-free window is active");
            if (onClose != null) {
                // Runs the close action directly, so whatever was meant to follow the interstitial
                // still happens.
                onClose.run();
            }
            return;
        }
        PROVIDER.showAdCp(activity, codeId, onClose);
    }

    /**
     * 展示激励广告
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param result 结果回调(免广告期间直接视为已奖励)
     */
    public static void showWatchAd(Activity activity, String codeId, AdProvider.WatchAdResult result) {
        // Checked before the ad-free window, so a null activity reports failure even while ads are
        // off.
        if (activity == null) {
            if (result != null) {
                result.onRewardFailed("null activity");
            }
            return;
        }

        if (isAdFree()) {
            Log.i(TAG, "skip watch ad: ad-free window is active");
            if (result != null) {
                // During the ad-free window the watch counts as rewarded without showing anything.
                result.onRewarded();
            }
            return;
        }

        PROVIDER.showWatchAd(activity, codeId, result);
    }

    /**
     * 展示激励广告 续费时使用，不受免广告期限制
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param result 结果回调
     */
    public static void showWatchAdForRenewal(Activity activity, String codeId, AdProvider.WatchAdResult result) {
        if (activity == null) {
            if (result != null) {
                result.onRewardFailed("null activity");
            }
            return;
        }

        // Same as showWatchAd but with no ad-free check, so the ad is shown even inside the
        // window.
        PROVIDER.showWatchAd(activity, codeId, result);
    }

    /**
     * 免广卡的激励广告展示
     * @param activity 触发广告的页面
     * @param codeId 广告代码id
     * @param consumer 用户是否完成了观看回调给调用者
     */
    public static void showJlNoAdvert(Activity activity, String codeId, Consumer<Boolean> consumer) {
        // No ad-free check and no null checks here; the provider receives the arguments as given.
        PROVIDER.showJlNoAdvert(activity, codeId, consumer);
    }

    /**
     * 销毁广告
     */
    public static void destroyAD() {
        PROVIDER.destroyAD();
    }

    private static boolean isAdFree() {
        // Read on every call rather than cached, so a change in the ad-free state takes effect on
        // the next request.
        return AdAccessManager.isAdFree();
    }
}
