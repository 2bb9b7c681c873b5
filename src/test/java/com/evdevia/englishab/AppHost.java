/*
 * Walks the app from its launcher activity: each activity is built and set up, the main looper
 * runs for two simulated seconds, the visible texts of its view tree are printed, and the next
 * activity that screen started becomes the next hop. The walk ends after five screens or when a
 * screen starts nothing, and the server is stopped either way.
 */
package com.evdevia.englishab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.backend.BackendServer;

/**
 * Not a test: `mvn test -Dtest=AppHost` starts the app in its host. Robolectric launches the
 * manifest's launcher activity with the backend stand-in running, follows the screens the app
 * opens by itself, and prints each screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        BackendServer server = TestSupport.startBackend();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Five hops bound the walk even if two screens keep starting each other.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
                // Runs main-thread tasks posted with delays of up to two seconds, so timed
                // transitions fire before the screen is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                StringBuilder shown = new StringBuilder();
                texts(screen.getWindow().getDecorView(), shown);
                System.out.println("[host] screen " + screen.getClass().getSimpleName() + " shows:" + shown);
                // Only the earliest activity this screen started is followed.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // getComponent() is null for an implicit intent, so only explicit intents can be
            // followed.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view is skipped with all its children; the children of a visible parent
        // are checked one by one.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
