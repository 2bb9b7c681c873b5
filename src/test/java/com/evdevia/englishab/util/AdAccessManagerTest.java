/*
 * Tests AdAccessManager's ad-free window, daily counters and exam gate, with a TopicActivity built
 * in setUp as the host. markRewardSuccess turns isAdFree on; ADManager then ends interstitial and
 * rewarded requests at once without an ad, while a renewal still goes to a real ad request. The
 * first-open checks and the entry interstitial count are per-day counters, and requireExamAccess
 * shows a dialog until a reward unlocks the exam.
 */
package com.evdevia.englishab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.ui.activity.TopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdAccessManagerTest {
    private TopicActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TopicActivity.class).setup().get();
    }

    @Test
    public void membersThatNeverPaidStillSeeAds() {
        // Only this test needs the backend; stopping it in finally frees it even when an assertion
        // fails.
        BackendServer server = TestSupport.startBackend();
        try {
            TestSupport.login(RuntimeEnvironment.getApplication(), "13800000003");
            AtomicInteger done = new AtomicInteger();
            // The callback is a Kotlin function type, so the lambda returns Unit.INSTANCE.
            AdAccessManager.INSTANCE.prefetchVipStatus(host, () -> {
                done.incrementAndGet();
                return Unit.INSTANCE;
            });
            TestSupport.await(() -> done.get() == 1);
            // The fetched status of this account leaves ads on.
            assertFalse(AdAccessManager.isAdFree());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRewardOpensAnAdFreeWindowThatSkipsAdsButNotRenewal() {
        // No reward has been recorded at the start of this test.
        assertFalse(AdAccessManager.isAdFree());
        AdAccessManager.markRewardSuccess();
        assertTrue(AdAccessManager.isAdFree());

        AtomicInteger closed = new AtomicInteger();
        ADManager.showAdCp(host, null, closed::incrementAndGet);
        // While ad-free, the close action runs before showAdCp returns.
        assertEquals(1, closed.get());
        List<Boolean> watched = new ArrayList<>();
        ADManager.showAdJl(host, null, watched::add);
        // showAdJl reports false instead of showing an ad.
        assertEquals(List.of(false), watched);
        // A rewarded request reports "rewarded" at once, without waiting for an ad.
        assertEquals(List.of("rewarded"), ADManagerTest.watch(host, false));

        List<String> renewal = ADManagerTest.watch(host, true);
        // A renewal makes a real request, which fails asynchronously with a message.
        TestSupport.await(() -> !renewal.isEmpty());
        assertFalse(renewal.get(0).equals("rewarded"));
    }

    @Test
    public void firstOpenOfTheDayHoldsOncePerScreen() {
        // Each check is true on its first call of the day and false after, and the two screens are
        // counted separately.
        assertTrue(AdAccessManager.INSTANCE.isTodayFirstOpenHistory());
        assertFalse(AdAccessManager.INSTANCE.isTodayFirstOpenHistory());
        assertTrue(AdAccessManager.INSTANCE.isTodayFirstOpenMockPre());
        assertFalse(AdAccessManager.INSTANCE.isTodayFirstOpenMockPre());
    }

    @Test
    public void entryInterstitialsStopAfterThreeADay() {
        // recordInterstitialShown must follow each showing for the count to rise; after three the
        // check fails.
        for (int i = 0; i < 3; i++) {
            assertTrue(AdAccessManager.INSTANCE.shouldShowInterstitialOnEnter());
            AdAccessManager.INSTANCE.recordInterstitialShown();
        }
        assertFalse(AdAccessManager.INSTANCE.shouldShowInterstitialOnEnter());
    }

    @Test
    public void examGateShowsItsBadgeAsksForAnAdAndOpensAfterAReward() {
        AtomicInteger granted = new AtomicInteger();
        assertEquals("看广告解锁", AdAccessManager.INSTANCE.badgeText(host, "2023年真题"));
        AdAccessManager.INSTANCE.requireExamAccess(host, "2023年真题", () -> {
            granted.incrementAndGet();
            return Unit.INSTANCE;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming requests an ad; no ad arrives, so the toast appears and access is not
        // granted.
        dialog.findViewById(R.id.tv_confirm).performClick();
        TestSupport.await(() -> "广告加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, granted.get());

        AdAccessManager.markRewardSuccess();
        // After a reward the badge disappears and access is granted before requireExamAccess
        // returns.
        assertNull(AdAccessManager.INSTANCE.badgeText(host, "2023年真题"));
        AdAccessManager.INSTANCE.requireExamAccess(host, "2023年真题", () -> {
            granted.incrementAndGet();
            return Unit.INSTANCE;
        });
        assertEquals(1, granted.get());
    }
}
