/*
 * Exercises the mock exam screen end to end: the countdown, keeping single, multiple and fill
 * answers, rebuilding after recreation, collecting, feedback, the answer card, the exit dialog's
 * save, restart and hand-in choices, and timing out. Every test first enters the subject as a
 * fixed user through the backend rule. openExam then goes through MockPreActivity into a running
 * MockActivity and keeps its controller in shown. page, tapOption and click drive the ViewPager2
 * pages, the option lists and the dialogs, idling the main looper so that posted work runs before
 * the asserts. Answers are read back from the global view model's answer collection, keyed by
 * exercise id. The package-visible static helpers are reused by the other mock test classes.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.Answer;
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean;
import com.evdevia.englishab.util.AdAccessManager;
import com.evdevia.englishab.util.SpStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MockActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(MockActivityTest::enterSubject);

    /** The mock tests' user enters the subject. */
    public static void enterSubject() {
        TestSupport.enterSubject("13800000002");
    }

    /**
     * Holds the controller of the last exam that openExam opened, so tests can recreate, pause,
     * stop or destroy that same activity.
     */
    private static ActivityController<MockActivity> shown;

    /** Opens the preparation page, taps start and opens the exam it starts. */
    static MockActivity openExam() {
        MockPreActivity pre = Robolectric.buildActivity(MockPreActivity.class).setup().get();
        // The preparation page either forwards at once to an unfinished mock or fills in its
        // question count, and the wait ends on whichever happens first.
        TestSupport.await(() -> shadowOf(pre).peekNextStartedActivity() != null
                || ((TextView) pre.findViewById(R.id.mockpre_tmsl)).getText().length() > 0);
        // Start is tapped only when the page has not already launched the exam by itself.
        if (shadowOf(pre).peekNextStartedActivity() == null) pre.findViewById(R.id.mockpre_start).performClick();
        shown = Robolectric.buildActivity(MockActivity.class, shadowOf(pre).getNextStartedActivity()).setup();
        MockActivity exam = shown.get();
        // The exam is taken as ready once its pages are attached, it has closed itself, or a
        // dialog such as the continue prompt is showing.
        TestSupport.await(() -> ((ViewPager2) exam.findViewById(R.id.ex_detail)).getAdapter() != null || exam.isFinishing()
                || ShadowDialog.getLatestDialog() != null);
        // Runs the remaining posted work so the current page is built before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return exam;
    }

    static View page(MockActivity exam, int position) {
        ((ViewPager2) exam.findViewById(R.id.ex_detail)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentStateAdapter tags its fragments "f" followed by the item id, which with default
        // ids equals the position, so page 3 is "f3".
        Fragment f = exam.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f.requireView();
    }

    static void tapOption(View page, int index) {
        RecyclerView options = page.findViewById(R.id.single_options);
        options.getChildAt(index).findViewById(R.id.item_option_view).performClick();
        // Idling 600 ms lets delayed work after the tap run, such as the single-choice
        // auto-advance that the countdown test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles after the click so the work it posts has run before the caller inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> answers() {
        Map<String, String> out = new HashMap<>();
        // A repeated exercise id keeps its last entry, so the map holds one answer per question.
        for (Answer a : BaseApplication.getInstance().getGlobalViewModel().getAnswerCollection().getValue())
            out.put(a.getOpenId(), a.getSubmitAnswer());
        return out;
    }

    private static String id(MockActivity exam, int i) {
        return exam.getListOfExercise().get(i).getExerciseOpenId();
    }

    @Test
    public void countsDownAndKeepsSingleMultipleAndFillAnswers() {
        MockActivity exam = openExam();
        TextView rest = exam.findViewById(R.id.mock_resttime);
        // The paper starts at the full 45 minutes. In the asserted display, three idled seconds
        // read as 44:58.
        assertEquals("45:00", rest.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("44:58", rest.getText().toString());

        // Picking option index 1 on a single-choice page records "B" and moves the pager on to
        // page 1.
        tapOption(page(exam, 0), 1);
        assertEquals(1, ((ViewPager2) exam.findViewById(R.id.ex_detail)).getCurrentItem());
        // Page 6 is multiple choice. Tapping C and then A is kept as "AC", in letter order rather
        // than tap order.
        View multiple = page(exam, 6);
        tapOption(multiple, 2);
        tapOption(multiple, 0);
        ((EditText) page(exam, 8).findViewById(R.id.fill_input)).setText("went");

        Map<String, String> kept = answers();
        // Exactly three answers are expected: one single-choice, one multiple-choice and one fill.
        assertEquals(3, kept.size());
        assertEquals("B", kept.get(id(exam, 0)));
        assertEquals("AC", kept.get(id(exam, 6)));
        assertEquals("went", kept.get(id(exam, 8)));
    }

    @Test
    public void aRecreatedExamBuildsItsPagesAgain() {
        openExam();
        // recreate rebuilds the activity the way a configuration change would, and the new
        // instance must load all 10 pages again.
        shown.recreate();
        MockActivity again = shown.get();
        TestSupport.await(() -> ((ViewPager2) again.findViewById(R.id.ex_detail)).getAdapter() != null);
        assertEquals(10, ((ViewPager2) again.findViewById(R.id.ex_detail)).getAdapter().getItemCount());
    }

    @Test
    public void collectsGivesFeedbackAndTheAnswerCardMarksAndJumps() {
        MockActivity exam = openExam();
        // This collects the question on the current page, page 0, which then appears as a stored
        // LitePal row.
        exam.findViewById(R.id.ex_collect).performClick();
        TestSupport.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        List<ExerciseStatusBean> rows = LitePal.findAll(ExerciseStatusBean.class);
        assertEquals(id(exam, 0), rows.get(0).getExerciseOpenId());
        assertTrue(rows.get(0).isCollected());

        exam.findViewById(R.id.ex_ctfk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((RecyclerView) feedback.findViewById(R.id.rv_first)).getChildAt(2).performClick();
        ((RecyclerView) feedback.findViewById(R.id.rv_second)).getChildAt(0).performClick();
        // A reason is chosen from each list, the third first-level one and the first second-level
        // one, before sending.
        click(feedback, R.id.tv_btn);
        TestSupport.await(() -> "已收到您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        // Answering page 0 gives the card one answered question to mark.
        tapOption(page(exam, 0), 0);
        exam.findViewById(R.id.ex_answersheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        RecyclerView cells = card.findViewById(R.id.card_recyclerview);
        // The cells are offset by one child, so child 1 is question 1, which was answered and is
        // drawn in white, and child 2 is question 2, which was not.
        TextView first = cells.getChildAt(1).findViewById(R.id.item_card_position);
        TextView second = cells.getChildAt(2).findViewById(R.id.item_card_position);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        assertNotEquals(Color.WHITE, second.getCurrentTextColor());
        // Because of the same offset, tapping child 4 jumps to page 3.
        cells.getChildAt(4).findViewById(R.id.item_card_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager2) exam.findViewById(R.id.ex_detail)).getCurrentItem());
    }

    @Test
    public void savingAndLeavingSuspendsAndContinuingRestoresAnswersPositionAndTime() {
        MockActivity exam = openExam();
        String mockOpenId = exam.getMock().getMockOpenId();
        tapOption(page(exam, 0), 1);
        tapOption(page(exam, 3), 2);
        // Ten seconds pass so the saved time falls below the full 45 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        exam.onBackPressed();
        // The exit dialog's back button saves the exam and leaves.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_back);
        TestSupport.await(exam::isFinishing);
        long saved = SpStore.INSTANCE.getMockRestTime(exam).getLong("restTime", -1);
        // The rest time is stored in milliseconds, and after about ten seconds it must lie between
        // 44 and 45 minutes.
        assertTrue(saved < 45 * 60_000L && saved > 44 * 60_000L);

        // Counts a rewarded ad as watched before reopening, since later mocks of the day require
        // one.
        AdAccessManager.markRewardSuccess();
        MockActivity again = openExam();
        // Reopening finds the unfinished mock and shows the continue dialog, and choosing continue
        // restores it.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_continue);
        TestSupport.await(() -> ((ViewPager2) again.findViewById(R.id.ex_detail)).getAdapter() != null);
        // Idles a little past a second so delayed restore work runs. The rest time must still
        // equal the saved value afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(mockOpenId, again.getMock().getMockOpenId());
        // Page 3 was the last page answered before leaving, so the restored exam returns there.
        assertEquals(3, ((ViewPager2) again.findViewById(R.id.ex_detail)).getCurrentItem());
        Map<String, String> kept = answers();
        assertEquals("B", kept.get(id(again, 0)));
        assertEquals("C", kept.get(id(again, 3)));
        assertEquals(saved, again.getRestTime());
    }

    @Test
    public void leavingTheContinueDialogReopensPreparationAsReset() {
        MockActivity exam = openExam();
        exam.onBackPressed();
        // Leaving through back first saves an unfinished mock for the reopen below.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_back);
        TestSupport.await(exam::isFinishing);

        MockActivity again = openExam();
        // The answer-sheet tap goes to the exam behind the continue dialog. The dialog's back
        // button then closes the exam.
        again.findViewById(R.id.ex_answersheet).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_back);
        assertTrue(again.isFinishing());
        Intent pre = shadowOf(again).getNextStartedActivity();
        assertEquals(MockPreActivity.class.getName(), pre.getComponent().getClassName());
        // The preparation page is reopened with isReset set, so it does not lead straight back
        // into the saved mock.
        assertTrue(pre.getBooleanExtra("isReset", false));
    }

    @Test
    public void exitDialogRestartsWithANewMockOrHandsIn() {
        MockActivity exam = openExam();
        String first = exam.getMock().getMockOpenId();
        tapOption(page(exam, 0), 0);
        exam.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_continue);
        // Choosing continue only closes the dialog and keeps the exam running.
        assertTrue(!exam.isFinishing());

        // A restart needs a rewarded ad, and marking one as earned lets the reset go ahead.
        AdAccessManager.markRewardSuccess();
        exam.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_reset);
        // The restart loads a different mock and returns to page 0.
        TestSupport.await(() -> !first.equals(exam.getMock().getMockOpenId()));
        assertEquals(0, ((ViewPager2) exam.findViewById(R.id.ex_detail)).getCurrentItem());

        exam.onBackPressed();
        // Straight submit hands in the current paper. The submission stored in the view model must
        // carry this mock's id.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_straight_submit);
        TestSupport.await(exam::isFinishing);
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(MockResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(exam.getMock().getMockOpenId(), BaseApplication.getInstance().getGlobalViewModel().getMockSubmit().getValue().getOpenId());
    }

    @Test
    public void decliningTheAdForARestartClosesTheExamAndStopsItsClock() {
        MockActivity exam = openExam();
        exam.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_reset);
        // Backing out of the ad prompt for the restart closes the exam.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.isFinishing());
        // After the activity is destroyed, idling past the full 45 minutes must leave the clock
        // display at 45:00.
        shown.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
        assertEquals("45:00", ((TextView) exam.findViewById(R.id.mock_resttime)).getText().toString());
    }

    @Test
    public void restartingStartsTheNewPaperWithoutTheOldAnswers() {
        MockActivity exam = openExam();
        String first = exam.getMock().getMockOpenId();
        tapOption(page(exam, 0), 0);
        ((EditText) page(exam, 8).findViewById(R.id.fill_input)).setText("went");
        AdAccessManager.markRewardSuccess();
        exam.onBackPressed();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_exit_reset);
        TestSupport.await(() -> !first.equals(exam.getMock().getMockOpenId()));
        // The new paper starts with an empty answer collection, so the earlier choice and the fill
        // answer must be gone.
        assertTrue(answers().isEmpty());

        exam.findViewById(R.id.ex_answersheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cells = ShadowDialog.getLatestDialog().findViewById(R.id.card_recyclerview);
        // Every visible cell must be drawn in something other than white, the colour used for an
        // answered question. Children without a position view are skipped.
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = cells.getChildAt(i).findViewById(R.id.item_card_position);
            if (cell != null && cell.getVisibility() == View.VISIBLE) assertNotEquals(Color.WHITE, cell.getCurrentTextColor());
        }
    }

    @Test
    public void theAnswerCardCountsAFillAnswerOnceHoweverOftenItIsOpened() {
        MockActivity exam = openExam();
        ((EditText) page(exam, 8).findViewById(R.id.fill_input)).setText("went");
        // Moving to the last page makes ex_next open the submit card.
        page(exam, 9);
        // The loop runs twice, with a stop and restart of the exam between rounds, so a fill
        // answer counted again on resume would show 2.
        for (int i = 0; i < 2; i++) {
            exam.findViewById(R.id.ex_next).performClick();
            MockSubmitCardActivity card = Robolectric.buildActivity(MockSubmitCardActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
            card.findViewById(R.id.mock_submit).performClick();
            Dialog counts = ShadowDialog.getLatestDialog();
            // The counts must read one answered and nine unanswered out of ten on both rounds.
            assertEquals("1", ((TextView) counts.findViewById(R.id.answered)).getText().toString());
            assertEquals("9", ((TextView) counts.findViewById(R.id.not_answered)).getText().toString());
            shown.pause().stop();
            shown.restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runningOutOfTimeHandsIn() {
        MockActivity exam = openExam();
        // One second past the full time lets the clock reach 00:00 and hand in on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45).plusSeconds(1));
        TestSupport.await(exam::isFinishing);
        assertEquals("00:00", ((TextView) exam.findViewById(R.id.mock_resttime)).getText().toString());
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(MockResultActivity.class.getName(), result.getComponent().getClassName());
        // A timed-out hand-in still covers all 10 questions.
        assertEquals(10, BaseApplication.getInstance().getGlobalViewModel().getMockSubmit().getValue().getTotalNum());
    }
}
