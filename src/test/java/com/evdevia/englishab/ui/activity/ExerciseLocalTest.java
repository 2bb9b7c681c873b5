/*
 * Tests the exercise screen opened with no extras, where it practises from a question bank stored
 * on the device. Setup clears the subject and major ids, logs in and picks a discipline. It then
 * runs the home screen until that screen has recorded a database name and set the major id, and
 * destroys it. The open helper tears down the previous screen before building a new one, so only
 * one instance is live at a time. The tests check the stored position, the reshuffle on restart
 * and collecting.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean;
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

import java.util.ArrayList;
import java.util.List;

/** Sequential practice (LOCAL) from the question bank that the home page downloads. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseLocalTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    @Before
    public void setUp() {
        // Both ids are emptied, so the await below can only pass once the home screen has set
        // MAJOR_OPENID itself.
        AppConfig.SUBJECT_OPENID = "";
        AppConfig.MAJOR_OPENID = "";
        TestSupport.login(RuntimeEnvironment.getApplication(), "13900000002");
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "Welcome").put("localDiscipline", "disc_a");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "splash");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        SharedPreferencesUtils db = new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "dbdisc_a");
        // The dbdisc_a preferences get a dbName once the bank is stored. Waiting for that and for
        // the major id means ExerciseActivity has a bank to read.
        TestSupport.await(() -> !db.getString("dbName").isEmpty() && "sub_a_vg".equals(AppConfig.MAJOR_OPENID));
        main.pause().stop().destroy();
    }

    /**
     * Controller of the screen opened last by open, kept so that the next open can destroy it.
     */
    private ActivityController<ExerciseActivity> shown;

    private ExerciseActivity open() {
        if (shown != null) shown.pause().stop().destroy();
        shown = Robolectric.buildActivity(ExerciseActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)).setup();
        ExerciseActivity ex = shown.get();
        TestSupport.await(() -> ex.getFragments() != null);
        return ex;
    }

    private static List<String> ids(ExerciseActivity ex) {
        List<String> ids = new ArrayList<>();
        for (ExerciseDatabaseBean b : ex.getListOfExercise()) ids.add(b.getExerciseOpenId());
        return ids;
    }

    @Test
    public void practisesTheDownloadedBankInOrderAndKeepsThePosition() throws Exception {
        ExerciseActivity ex = open();
        // In a fresh run the bank yields 13 questions in order, starting with q_a001 with its stem
        // and option A as stored.
        assertEquals(13, ex.getListOfExercise().size());
        ExerciseDatabaseBean first = ex.getListOfExercise().get(0);
        assertEquals("q_a001", first.getExerciseOpenId());
        assertEquals("We need more ______ about the new product before we make a decision.", first.getQuestion());
        assertEquals("information", first.getOptionA());

        ex.findViewById(R.id.ex_next).performClick();
        ExerciseActivityTest.choose(ExerciseActivityTest.page(ex), 0);
        // After moving to the second question and answering it, the screen saves that question's
        // id, not an index, under localPosition.
        assertEquals("q_a002", SpStore.INSTANCE.getLastExerciseOpenId(ex).getString("localPosition"));

        ExerciseActivity again = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上次做到第2题，是否继续？", ((TextView) dialog.findViewById(R.id.dialog_iscontinue_title)).getText().toString());
        List<String> before = ids(again);
        dialog.findViewById(R.id.dialog_iscontinue_restart).performClick();
        // Restart reorders the list, so the await waits until the id order changes. The sleep and
        // idle let the cleared position be written before it is checked. A third open must then
        // read back the same shuffled order.
        TestSupport.await(() -> !ids(again).equals(before));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SpStore.INSTANCE.getLastExerciseOpenId(again).getString("localPosition"));

        List<String> shuffled = ids(again);
        ExerciseActivity third = open();
        assertEquals(shuffled, ids(third));
        assertNotEquals(before, shuffled);
    }

    @Test
    public void everyRestartShowsTheOrderThatTheNextOpenReads() {
        // Five rounds, each seeding a stored position so the resume dialog appears. In every round
        // the order shown after restart must equal the order the next open reads.
        for (int run = 0; run < 5; run++) {
            SpStore.INSTANCE.getLastExerciseOpenId(RuntimeEnvironment.getApplication()).put("localPosition", "q_a002");
            ExerciseActivity ex = open();
            List<String> before = ids(ex);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_restart).performClick();
            TestSupport.await(() -> !ids(ex).equals(before));
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = ids(ex);
            assertEquals(shown, ids(open()));
        }
    }

    @Test
    public void aQuestionCollectedHereIsUncollectedAfterReopening() {
        // Collecting on one screen and pressing collect again on a reopened screen uncollects the
        // question, leaving the server's count at 0.
        open().findViewById(R.id.ex_collect).performClick();
        TestSupport.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        ExerciseActivity again = open();
        again.findViewById(R.id.ex_collect).performClick();
        TestSupport.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ExerciseActivityTest.json(ApiClient.apiStores().getCollection("sub_a_vg").blockingFirst().content).contains("\"collectNum\":0"));
    }
}
