/*
 * Tests the settings screen: the cache size label and clearing it, the about page version, logging
 * out, and cancelling an account. Cancelling goes through the write-off page and its result page.
 * Logout and cancel log in a distinct phone number first. Each confirms through the shared
 * continue dialog and then checks that the login state is cleared.
 */
package com.evdevia.englishab.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.baserx.RxManager;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.WriteOffResultActivity;
import com.evdevia.englishab.ui.activity.WriteOffWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    @Before
    public void setUp() {
        TestSupport.resetClicks();
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the class name of the next started activity; it throws a NullPointerException if
     * nothing was started.
     */
    private String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cacheSizeShownAndClearedAndAboutShowsVersion() throws Exception {
        // 2048 bytes in the cache directory are shown as "2.00KB", that is 2048 / 1024 with two
        // decimals.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = start();
        assertEquals("2.00KB", ((TextView) setting.findViewById(R.id.setting_cache)).getText().toString());
        // Nobody is logged in yet, so the logout entry is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_logout).getVisibility());

        setting.findViewById(R.id.setting_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_continue).performClick();
        // After confirming, the label reads "0K" and the file is gone.
        assertEquals("0K", ((TextView) setting.findViewById(R.id.setting_cache)).getText().toString());
        assertFalse(cached.exists());

        setting.findViewById(R.id.setting_aboutus).performClick();
        // Builds the about screen from the intent the click started, so it gets the same extras.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("软件版本：1.2.1", ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13700000003");
        // A one-element array lets the lambda record that the "logout" event reached an RxManager
        // other than the screen's own. bus.clear() removes that subscription afterwards.
        boolean[] posted = {false};
        RxManager bus = new RxManager();
        bus.on("logout", o -> posted[0] = true);
        SettingActivity setting = start();
        setting.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_continue).performClick();
        TestSupport.await(setting::isFinishing);
        TestSupport.await(() -> posted[0]);
        bus.clear();
        assertFalse(UserInfo.isLogin(setting));
        // The user info kept by the view model ends up with the token "logout".
        assertEquals("logout", setting.viewModel.getUserInfoBean().getValue().getToken());
        // A fresh settings screen after logout hides the cancel account entry.
        assertEquals(View.GONE, start().findViewById(R.id.setting_cancel_account).getVisibility());
    }

    @Test
    public void cancelAccountNeedsAgreementThenLogsOut() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13700000004");
        SettingActivity setting = start();
        setting.findViewById(R.id.setting_cancel_account).performClick();
        Intent toWriteOff = shadowOf(setting).getNextStartedActivity();
        assertEquals(WriteOffWebActivity.class.getName(), toWriteOff.getComponent().getClassName());
        WriteOffWebActivity writeOff = Robolectric.buildActivity(WriteOffWebActivity.class, toWriteOff).setup().get();

        View button = writeOff.findViewById(R.id.tv_write_off);
        // The write-off button stays disabled until the service agreement box is ticked.
        assertFalse(button.isEnabled());
        ((CheckBox) writeOff.findViewById(R.id.cb_service)).setChecked(true);
        assertTrue(button.isEnabled());
        button.performClick();
        // The request is asynchronous, so the test waits for both the started activity and the
        // cleared login. The result page is then expected to start first, followed by
        // MainActivity.
        TestSupport.await(() -> shadowOf(writeOff).peekNextStartedActivity() != null);
        TestSupport.await(() -> !UserInfo.isLogin(writeOff));
        Intent toResult = shadowOf(writeOff).getNextStartedActivity();
        assertEquals(WriteOffResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next(writeOff));

        WriteOffResultActivity result = Robolectric.buildActivity(WriteOffResultActivity.class, toResult).setup().get();
        result.findViewById(R.id.tv_sub).performClick();
        assertEquals(MainActivity.class.getName(), next(result));
    }
}
