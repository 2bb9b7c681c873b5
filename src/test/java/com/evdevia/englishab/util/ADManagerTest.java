package com.evdevia.englishab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.ui.activity.TopicActivity;
import com.evdevia.englishab.util.ad.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad stand-ins serve no ad: every request ends without one and the caller goes on. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    static List<String> watch(TopicActivity host, boolean renewal) {
        List<String> results = new ArrayList<>();
        AdProvider.WatchAdResult result = new AdProvider.WatchAdResult() {
            @Override
            public void onRewarded() {
                results.add("rewarded");
            }

            @Override
            public void onRewardFailed(String message) {
                results.add(message);
            }
        };
        if (renewal) ADManager.showWatchAdForRenewal(host, AdAccessManager.REWARD_SLOT_ID, result);
        else ADManager.showWatchAd(host, AdAccessManager.REWARD_SLOT_ID, result);
        return results;
    }

    @Test
    public void initialisesAndTheSplashEndsWithoutAnAd() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        List<Object> done = new ArrayList<>();
        ADManager.initAd(done::add);
        TestSupport.await(() -> !done.isEmpty());
        assertEquals(true, done.get(0));
        ADManager.showAdSplash(host, null, new RelativeLayout(host), done::add);
        assertEquals(2, done.size());
        assertNull(done.get(1));
    }

    @Test
    public void interstitialFallsBackAndRunsTheCloseActionOnce() {
        TopicActivity host = Robolectric.buildActivity(TopicActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        ADManager.showAdCp(host, null, closed::incrementAndGet);
        TestSupport.await(() -> closed.get() == 1);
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
        List<String> second = watch(host, false);
        TestSupport.await(() -> !first.isEmpty() && !second.isEmpty());
        assertEquals("reward ad busy", second.get(0));
        assertEquals("404: no ad", first.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, first.size());
    }
}
