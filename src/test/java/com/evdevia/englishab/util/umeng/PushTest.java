/*
 * Tests push handling: PushHelper.init must set AppConfig.deviceToken, and MyCustomMessageService
 * must turn a message into a notification whose tap opens MyCustomNotificationClickActivity. That
 * activity finishes and starts SplashActivity when ActivityCollector holds no activity, and starts
 * RouterActivity with the message's extra url as TARGET when a MainActivity is registered.
 */
package com.evdevia.englishab.util.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.ui.activity.SplashActivity;
import com.evdevia.englishab.util.PushHelper;
import com.evdevia.englishab.widget.ActivityCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The body title becomes the notification title, and extra.url is the address the tap routes
     * to.
     */
    private static final String MESSAGE = "{\"display_type\":\"notification\",\"body\":{\"title\":\"新题上线\","
            + "\"text\":\"来练一练\",\"ticker\":\"新题\"},\"extra\":{\"url\":\"http://127.0.0.1:8089/pages/share\"}}";

    @Test
    public void registrationKeepsDeviceToken() {
        // Emptied first so the assertion proves init set the token.
        AppConfig.deviceToken = "";
        PushHelper.init(RuntimeEnvironment.getApplication());
        assertFalse(AppConfig.deviceToken.isEmpty());
    }

    @Test
    public void messageBecomesNotificationWhoseTapOpensTheApp() throws Exception {
        // Activities of earlier tests stay in the static collector: start from none running.
        java.lang.reflect.Field running = ActivityCollector.class.getDeclaredField("activities");
        running.setAccessible(true);
        ((java.util.List<?>) running.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        // Only create() runs; onMessage is then called directly with the message in the body
        // extra.
        MyCustomMessageService service = Robolectric.buildService(MyCustomMessageService.class).create().get();
        service.onMessage(service, new Intent().putExtra("body", MESSAGE));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新题上线", shadowOf(shown).getContentTitle().toString());
        // The tap intent is read back from the notification's PendingIntent.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MyCustomNotificationClickActivity.class.getName(), tap.getComponent().getClassName());

        MyCustomNotificationClickActivity click = Robolectric.buildActivity(MyCustomNotificationClickActivity.class, tap).setup().get();
        assertTrue(click.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(click).getNextStartedActivity().getComponent().getClassName());

        // Built but not set up: it only needs to be registered in the collector to count as
        // running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityCollector.addActivity(main);
        MyCustomNotificationClickActivity again = Robolectric.buildActivity(MyCustomNotificationClickActivity.class, tap).setup().get();
        // Removed right after so it does not stay in the static list; the routing choice was
        // already made during setup.
        ActivityCollector.removeActivity(main);
        Intent routed = shadowOf(again).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/pages/share", routed.getStringExtra(RouterActivity.TARGET));
    }
}
