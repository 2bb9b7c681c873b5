/*
 * Drives the feedback screen against the local BackendServer: text with a picture, the
 * five-picture limit of the photo grid, an upload with refused storage keys, the storage
 * permission flow, and blank text refused by the server. Each test resets the click guards, logs
 * in, clears ACCESS_KEY_ID and builds the activity; picked pictures are real PNG temp files handed
 * back through a faked ACTION_PICK result.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {
    /**
     * A new backend is started before setUp and stopped after each test.
     */
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();
    private AskActivity ask;
    private RecyclerView photos;

    @Before
    public void setUp() {
        // The click guards are static, so a previous test's last click could swallow this test's
        // first one.
        TestSupport.resetClicks();
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000002");
        AppConfig.ACCESS_KEY_ID = "";
        ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        photos = ask.findViewById(R.id.rv_photo);
    }

    private static File picture(int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with the side gives each size its own fixed pixels, so sizes give different
        // files, and random pixels keep PNG from shrinking them: 800 px passes 1 MB.
        Random random = new Random(side);
        for (int y = 0; y < side; y++) for (int x = 0; x < side; x++) image.setRGB(x, y, random.nextInt());
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private View tile(int position) {
        // Measures and lays the list out in a fixed 1080×1000 box so its children exist before one
        // is read by index.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        return photos.getChildAt(position);
    }

    /**
     * Counts tiles that show a delete button, that is real pictures; the add tile has none, so
     * below five pictures the item count is one more than this.
     */
    private int pictures() {
        int shown = 0;
        for (int i = 0; i < photos.getAdapter().getItemCount(); i++)
            if (tile(i).findViewById(R.id.ask_photo_delete).getVisibility() == View.VISIBLE) shown++;
        return shown;
    }

    private void pick(File file) {
        // The last tile is the add tile while fewer than five pictures are shown, and clicking it
        // must start a picker for a result.
        tile(photos.getAdapter().getItemCount() - 1).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the picker with an OK result carrying the picture as a file Uri.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void sendsTextWithCompressedPicture() throws Exception {
        grantStorage();
        // The submit button is off while the text is empty and turns on with any input.
        assertFalse(ask.findViewById(R.id.tv_summit).isEnabled());
        ((EditText) ask.findViewById(R.id.et_input)).setText("题目解析有误");
        assertTrue(ask.findViewById(R.id.tv_summit).isEnabled());
        File big = picture(800);
        // A picture over 1 MB is compressed into cache/images under its own name; the small ones
        // in the next test are not.
        assertTrue(big.length() > 1024 * 1024);
        pick(big);
        // One picture plus the add tile means the upload has finished.
        TestSupport.await(() -> photos.getAdapter().getItemCount() == 2);
        File compressed = new File(ask.getCacheDir(), "images/" + big.getName());
        assertTrue(compressed.length() > 0 && compressed.length() < big.length());

        TestSupport.click(ask.findViewById(R.id.tv_summit));
        TestSupport.await(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fivePicturesAtMostAndRemovingOneBringsBackTheAddTile() throws Exception {
        grantStorage();
        // Sides 41 to 45 give five distinct files, each far below 1 MB.
        for (int i = 1; i <= 5; i++) {
            File small = picture(40 + i);
            pick(small);
            // Copied into an effectively final local for the lambda.
            int count = i;
            TestSupport.await(() -> pictures() == count);
            assertFalse(new File(ask.getCacheDir(), "images/" + small.getName()).exists());
        }
        assertEquals(5, photos.getAdapter().getItemCount());
        // With five pictures the last tile is a picture, so clicking it starts no picker.
        tile(4).performClick();
        assertEquals(null, shadowOf(ask).getNextStartedActivityForResult());

        // The item count stays at five because the add tile comes back after a picture is removed.
        tile(0).findViewById(R.id.ask_photo_delete).performClick();
        assertEquals(4, pictures());
        assertEquals(5, photos.getAdapter().getItemCount());
        // The returned add tile works again: pick asserts that a picker starts.
        pick(picture(60));
    }

    @Test
    public void rejectedStorageKeysFailTheUploadAndAreFetchedAgain() throws Exception {
        grantStorage();
        // Keys that the backend refuses; the upload fails with 图片上传失败 and the screen clears
        // ACCESS_KEY_ID.
        AppConfig.ACCESS_KEY_ID = "STS.stale";
        AppConfig.TOKEN = "stale";
        pick(picture(40));
        TestSupport.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppConfig.ACCESS_KEY_ID);
        // Only the add tile remains, so a failed picture is not kept.
        assertEquals(1, photos.getAdapter().getItemCount());

        // The next pick succeeds, so new keys were obtained after the refusal.
        pick(picture(41));
        TestSupport.await(() -> photos.getAdapter().getItemCount() == 2);
    }

    @Test
    public void storageIsAskedForOnceThenSentToSettings() {
        // Storage is not granted in this test, so tile 0, the add tile, shows an explanation
        // dialog instead of a picker.
        tile(0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) first.findViewById(R.id.tv_title)).getText().toString().endsWith("想访问您的照片"));
        first.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // Pops the start that Robolectric records for the permission request, so the next check
        // sees only what follows the denial.
        shadowOf(ask).getNextStartedActivityForResult();
        // The denial is delivered by hand and must not open a picker.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(ask).getNextStartedActivityForResult());

        // After one denial the screen stops asking and offers the app's settings page instead.
        tile(0).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        second.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ask).getNextStartedActivity().getAction());
    }

    @Test
    public void serverRefusalKeepsTheScreenOpen() {
        ((EditText) ask.findViewById(R.id.et_input)).setText("   ");
        TestSupport.click(ask.findViewById(R.id.tv_summit));
        TestSupport.await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask.isFinishing());
    }
}
