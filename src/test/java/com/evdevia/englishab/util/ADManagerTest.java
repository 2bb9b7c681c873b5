/*
 * Checks how ADManager and both AdProvider implementations end ad requests when no ad arrives:
 * each splash, interstitial and rewarded request ends exactly once, a second rewarded request made
 * meanwhile is refused, and SDK callbacks that come after the timeout are ignored. watch and
 * collect turn WatchAdResult callbacks into a list of strings, "rewarded" or the failure message,
 * so the list's size counts how often a request ended; AdAccessManagerTest reuses both. HeldReward
 * and HeldInterstitial are Robolectric shadows that keep the MiMo load listeners in static fields
 * so a test can fire them late.
 */
package com.evdevia.englishab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.ui.activity.TopicActivity;
import com.evdevia.englishab.util.ad.AdProvider;
import com.evdevia.englishab.util.ad.GdtAdProvider;
import com.evdevia.englishab.util.ad.XiaomiMiAdProvider;
import com.miui.zeus.mimo.sdk.ADParams;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad stand-ins serve no ad: every request ends without one and the caller goes on. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    /**
     * renewal selects showWatchAdForRenewal; both paths use REWARD_SLOT_ID. The list is returned
     * at once and may be filled later by asynchronous callbacks.
     */
    static List<String> watch(TopicActivity host, boolean renewal) {
        List<String> results = new ArrayList<>();
        AdProvider.WatchAdResult result = collect(results);
        if (renewal) ADManager.showWatchAdForRenewal(host, AdAccessManager.REWARD_SLOT_ID, result);
        else ADManager.showWatchAd(host, AdAccessManager.REWARD_SLOT_ID, result);
        return results;
    }

    /**
     * Every callback appends one entry, so a request that ended twice would leave two entries.
     */
    static AdProvider.WatchAdResult collect(List<String> results) {
        return new AdProvider.WatchAdResult() {
            @Override
            public void onRewarded() {
                results.add("rewarded");
            }

            @Override
            public void onRewardFailed(String message) {
                results.add(message);
            }
        };
    }

    /** Holds the MiMo load listeners, so a test decides when and how each load ends. */
    @Implements(value = RewardVideoAd.class, isInAndroidSdk = false)
    public static class HeldReward {
        /**
         * Static because shadows are made per object; tests set it to null before use so a value
         * left by an earlier test is not mistaken for a new load.
         */
        static RewardVideoAd.RewardVideoLoadListener listener;

        @Implementation
        protected void loadAd(ADParams params, RewardVideoAd.RewardVideoLoadListener l) {
            // The real load is never called, so the load ends only when a test invokes the kept
            // listener.
            listener = l;
        }
    }

    @Implements(value = InterstitialAd.class, isInAndroidSdk = false)
    public static class HeldInterstitial {
        static InterstitialAd.InterstitialAdLoadListener listener;

        @Implementation
        protected void loadAd(ADParams params, InterstitialAd.InterstitialAdLoadListener l) {
            listener = l;
        }
    }

    @Test
    public void initialisesAndTheSplashEndsWithoutAnAd() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        List<Object> done = new ArrayList<>();
        // initAd reports true once setup has finished.
        ADManager.initAd(done::add);
        TestSupport.await(() -> !done.isEmpty());
        assertEquals(true, done.get(0));
        // The splash callback must run with null before showAdSplash returns, because its size is
        // checked without waiting.
        ADManager.showAdSplash(host, null, new RelativeLayout(host), done::add);
        assertEquals(2, done.size());
        assertNull(done.get(1));
    }

    @Test
    public void interstitialFallsBackAndRunsTheCloseActionOnce() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        // closed counts how many times the close action runs.
        ADManager.showAdCp(host, null, closed::incrementAndGet);
        TestSupport.await(() -> closed.get() == 1);
        // Ten more seconds of main-looper time let any pending timeout fire; the count must still
        // be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, closed.get());
    }

    @Test
    public void rewardedAdFailsWithNoAdAndASecondRequestMeanwhileIsBusy() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        List<Boolean> ready = new ArrayList<>();
        ADManager.initAd(ready::add);
        TestSupport.await(() -> !ready.isEmpty());
        List<String> first = watch(host, false);
        // Made while the first is still pending, so it is refused as busy.
        List<String> second = watch(host, false);
        TestSupport.await(() -> !first.isEmpty() && !second.isEmpty());
        assertEquals("reward ad busy", second.get(0));
        assertEquals("404: no ad", first.get(0));
        // Further looper time must not add a second result for the first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, first.size());
    }

    /**
     * The Config installs both shadows and instruments the MiMo package so the shadows replace the
     * SDK's loadAd methods.
     */
    @Test
    @Config(shadows = {HeldReward.class, HeldInterstitial.class}, instrumentedPackages = "com.miui.zeus.mimo.sdk")
    public void loadsEndingAfterTheTimeoutAreDroppedOnceGdtHasTheRequest() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        XiaomiMiAdProvider provider = new XiaomiMiAdProvider();
        // Clears listeners left by earlier tests so the wait below sees this test's loads.
        HeldReward.listener = null;
        HeldInterstitial.listener = null;
        List<String> watched = new ArrayList<>();
        AtomicInteger closed = new AtomicInteger();
        provider.showWatchAd(host, null, collect(watched));
        provider.showAdCp(host, null, closed::incrementAndGet);
        TestSupport.await(() -> HeldReward.listener != null && HeldInterstitial.listener != null);
        // Six seconds of looper time let both held loads time out, after which each request ends
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.await(() -> watched.size() == 1 && closed.get() == 1);

        // Failure and success fired after the timeout must add no result and must not run the
        // close action again.
        HeldReward.listener.onAdLoadFailed(500, "late");
        HeldReward.listener.onAdLoadSuccess();
        HeldInterstitial.listener.onAdLoadFailed(500, "late");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, watched.size());
        assertEquals(1, closed.get());
    }

    @Test
    public void twoRequestsWhileTheSdkStartsLetTheSecondEndAtOnce() throws Exception {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // MimoSdk's private static initSuccess is cleared so every request below is made while the
        // SDK counts as not started.
        Field started = MimoSdk.class.getDeclaredField("initSuccess");
        started.setAccessible(true);
        started.set(null, false);
        List<String> gdtFirst = new ArrayList<>(), gdtSecond = new ArrayList<>(), miFirst = new ArrayList<>(), miSecond = new ArrayList<>();
        AtomicInteger[] closed = {new AtomicInteger(), new AtomicInteger(), new AtomicInteger(), new AtomicInteger()};
        GdtAdProvider gdt = new GdtAdProvider();
        gdt.showAdCp(host, null, closed[0]::incrementAndGet);
        gdt.showAdCp(host, null, closed[1]::incrementAndGet);
        gdt.showWatchAd(host, null, collect(gdtFirst));
        gdt.showWatchAd(host, null, collect(gdtSecond));
        XiaomiMiAdProvider mi = new XiaomiMiAdProvider();
        mi.showAdCp(host, null, closed[2]::incrementAndGet);
        mi.showAdCp(host, null, closed[3]::incrementAndGet);
        mi.showWatchAd(host, null, collect(miFirst));
        mi.showWatchAd(host, null, collect(miSecond));
        // Ten seconds of main-looper time let every pending request end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Every close action, two per provider, runs exactly once.
        for (AtomicInteger c : closed) assertEquals(1, c.get());
        assertEquals(List.of("404: no ad"), gdtFirst);
        // A second rewarded request ends differently in the two providers: GDT reports it
        // unavailable, MiMo reports it busy.
        assertEquals(List.of("reward ad unavailable"), gdtSecond);
        assertEquals(List.of("404: no ad"), miFirst);
        assertEquals(List.of("reward ad busy"), miSecond);
    }
}
