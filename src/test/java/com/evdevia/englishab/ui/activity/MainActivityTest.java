/*
 * Tests MainActivity's tab switching, its double-back exit, the question-bank download for the
 * saved discipline and the app-update dialog, all against the TestSupport backend. startMain
 * stores "disc_a" as the last discipline and launches with type "splash", and shown picks out the
 * visible fragment in the container. The update tests use reflection to raise the versions in the
 * backend's seed before building the activity. They then signal window focus and drive the dialog
 * that appears. The download tests poll with TestSupport.await, because the work finishes off the
 * main thread.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.ui.fragment.HomeNewFragment;
import com.evdevia.englishab.ui.fragment.HotPointFragment;
import com.evdevia.englishab.ui.fragment.MineFragment;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    @Before
    public void setUp() {
        // A value left over from another test could otherwise satisfy the check that the download
        // sets this field to the discipline.
        AppConfig.SUBJECT_OPENID = "";
    }

    private MainActivity startMain() {
        // The discipline must be stored before the activity is built, because the download tests
        // expect the bank for disc_a.
        SpStore.INSTANCE.getLastDiscipline(RuntimeEnvironment.getApplication())
                .put("localDiscipline", "disc_a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "splash");
        // The update tests build the activity with no intent instead, so only these tests go
        // through the "splash" path.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Fragment shown(MainActivity main) {
        // Several fragments can sit in the container, all hidden except one, so the visible one is
        // the match. Returns null when no fragment matches, which makes the instanceof checks
        // fail.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.container && !f.isHidden()) return f;
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof HomeNewFragment);
        ((ViewGroup) main.findViewById(R.id.tabbutton_recommend)).getChildAt(0).performClick();
        assertTrue(shown(main) instanceof HotPointFragment);
        ((ViewGroup) main.findViewById(R.id.tabbutton_mine)).getChildAt(0).performClick();
        assertTrue(shown(main) instanceof MineFragment);

        // The first back press only shows the exit hint toast and keeps the activity. The second
        // press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void questionBankOfTheDisciplineIsDownloaded() {
        MainActivity main = startMain();
        // The per-discipline preferences file is named "db" followed by the discipline id, here
        // "dbdisc_a".
        SharedPreferencesUtils db = new SharedPreferencesUtils(main, "db" + "disc_a");
        // Polls until the stored question count reaches 30, the total this backend serves for the
        // discipline.
        TestSupport.await(() -> db.getInt("allNum", 0) == 30);
        assertEquals("disc_a", AppConfig.SUBJECT_OPENID);
        assertFalse(db.getString("version").isEmpty());
        // The stored path and file name together must point at a non-empty downloaded file.
        assertTrue(new java.io.File(db.getString("path"), db.getString("dbName")).length() > 0);
    }

    @Test
    public void aFailedQuestionBankDownloadSaysSoAndFreesTheDownloadThread() {
        MainActivity main = startMain();
        // The URL names a file the backend does not have, so the download fails.
        main.download("http://127.0.0.1:8089/files/none/missing.db", "9");
        TestSupport.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until no thread's stack contains a frame named onFail, meaning the failure
        // callback has returned and its thread has been released.
        TestSupport.await(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(frame -> frame.getMethodName().equals("onFail")));
    }

    @Test
    public void newerVersionOffersUpdateAndInstallsDownloadedApk() throws Exception {
        // The backend keeps its versions in the "app" object of its "seed" field, and these are
        // reached by reflection.
        Object app = TestSupport.field(TestSupport.field(backend.server(), "seed"), "app");
        Field latest = app.getClass().getDeclaredField("latestVersion");
        latest.setAccessible(true);
        // Setting a higher latest version makes the check offer an update.
        latest.set(app, "1.3.0");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The update check runs on window focus, so focus is signalled after setup.
        controller.windowFocusChanged(true);
        // Waits specifically for a dialog that has the update button, since some other dialog
        // could be the latest one.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.tv_update).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        // The install intent views the downloaded APK through the app's file provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.evdevia.englishab.fileprovider", install.getData().getAuthority());
        // The description names the offered version.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString().contains("1.3.0"));
    }

    @Test
    public void failedForcedUpdateDownloadBringsTheButtonsBack() throws Exception {
        Object app = TestSupport.field(TestSupport.field(backend.server(), "seed"), "app");
        Field latest = app.getClass().getDeclaredField("latestVersion");
        Field min = app.getClass().getDeclaredField("minVersion");
        latest.setAccessible(true);
        min.setAccessible(true);
        latest.set(app, "1.3.0");
        // Making the minimum version equal to the latest turns the offer into a forced update,
        // which shows a different title.
        min.set(app, "1.3.0");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        latest.set(app, "1.3.1"); // the offered apk is no longer served
        dialog.findViewById(R.id.tv_update).performClick();
        // After the download fails, the button row comes back and the description is hidden again.
        TestSupport.await(() -> dialog.findViewById(R.id.ll_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_desc).getVisibility());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
