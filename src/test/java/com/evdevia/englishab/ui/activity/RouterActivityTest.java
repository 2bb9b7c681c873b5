/*
 * Feeds view-intent links to the routing activity, which finishes at once and hands each link to
 * another screen. A link in the app's own scheme restarts from the splash screen in a fresh task.
 * An http link opens the web page with the link passed on unchanged.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

    private Intent route(String link) {
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void deepLinkRestartsAtSplashAndWebLinkOpensPage() {
        Intent home = route("computerrank://computerrank.com/home");
        assertEquals(SplashActivity.class.getName(), home.getComponent().getClassName());
        // Masking with both flags checks that both are set, while ignoring any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        Intent web = route("http://127.0.0.1:8089/pages/share");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/pages/share", web.getStringExtra(WebActivity.Url));
    }
}
