/*
 * Checks the permissions screen. Each row's label follows the current grant state, and the album
 * and camera rows both send the user to the app's system details page. The push row turns on
 * inside the app, but once it is on it can only be turned off through settings. Push state
 * outlives the activity, so a second instance shows what the first one set.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Before
    public void setUp() {
        // AppConfig.isOpen is static and the push test expects it to flip to true, so it is set to
        // false before each test; TestSupport's click state is reset here as well.
        AppConfig.isOpen = false;
        TestSupport.resetClicks();
    }

    private static String text(PermissionsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStatesAndSendsToAppSettings() {
        // Only the camera is granted, so the album row shows the go-to-settings label and the
        // camera row shows the granted one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals("去设置", text(screen, R.id.tv_per_album));
        assertEquals("已开启", text(screen, R.id.tv_per_camera));
        for (int id : new int[]{R.id.ll_permissions_album, R.id.ll_permissions_camera}) {
            TestSupport.click(screen.findViewById(id));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
            // The data is this app's own package URI, which makes the settings page open this
            // app's entry.
            assertEquals("package:com.evdevia.englishab", next.getDataString());
        }
    }

    @Test
    public void pushTurnsOnHereAndIsKeptButOffGoesThroughSettings() {
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals("关闭", text(screen, R.id.tv_per_push));
        TestSupport.click(screen.findViewById(R.id.ll_permissions_push));
        assertEquals("开启", text(screen, R.id.tv_per_push));
        PermissionsActivity again = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertEquals("开启", text(again, R.id.tv_per_push));

        // With push on, a tap shows a warning dialog instead of toggling; the dialog's cancel
        // button is what opens settings and sets isOpen.
        TestSupport.click(again.findViewById(R.id.ll_permissions_push));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
        assertTrue(AppConfig.isOpen);
    }
}
