/*
 * Covers where the splash screen sends the user. After its timer, a first-time user goes to the
 * welcome screen, a user who has agreed but has no discipline goes to the discipline picker, and
 * one with a stored discipline goes to the main screen. When a login is present, the screen
 * finishes without the clock being advanced at all.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsSplashThenWelcome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.rl_ad));

        // 1600 ms of virtual time runs the splash timer; no real waiting happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private String nextAfterTimer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreedUserGoesToMainOrToDisciplinePicker() {
        // Agreement is stored under the same preference file and key that WelcomeActivity writes,
        // so the timer skips the welcome screen.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "welcome").put("agree", 1);
        assertEquals(SelectDisciplineActivity.class.getName(), nextAfterTimer());

        SpStore.INSTANCE.getLastDiscipline(RuntimeEnvironment.getApplication()).put("localDiscipline", "disc_a");
        assertEquals(MainActivity.class.getName(), nextAfterTimer());
    }

    @Test
    public void loggedInUserStartsAfterVipStatusWithoutTimer() {
        BackendServer server = TestSupport.startBackend();
        try {
            TestSupport.login(RuntimeEnvironment.getApplication(), "13800000001");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The clock is never advanced here, so finishing shows the timer does not end this
            // path; no agreement is stored, so it still lands on the welcome screen.
            TestSupport.await(splash::isFinishing);
            assertEquals(WelcomeActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping the stub server in finally frees it even when an assertion fails.
            server.stop();
        }
    }
}
