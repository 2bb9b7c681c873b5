/*
 * Robolectric tests that drive the exercise screen against the TestSupport backend stub, whose
 * rule signs in and enters a subject for a fixed mobile number. The open helper builds the screen
 * with a "from" mode and a layer id. It then waits until the fragments exist and the first
 * question text has loaded. Other helpers fetch the current page's view, lay out option lists so
 * their rows exist, and turn API content into JSON for substring checks; ExerciseLocalTest reuses
 * page, choose and json. The tests cover answering, resuming, restarting, recreation, paging,
 * recite mode, collecting, error feedback and an empty set.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.adapter.ExerciseFragmentAdapter;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean;
import com.evdevia.englishab.util.SpStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * The lambda given to the rule enters a subject for this number, and the server-side
     * assertions later look up the user under the same number.
     */
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(() -> TestSupport.enterSubject("13900000001"));

    /**
     * Runs the screen through setup, then blocks until getFragments is non-null and question 0 has
     * text, because the list is filled asynchronously. The controller is returned so callers can
     * later pause, stop, destroy or recreate the screen.
     */
    static ActivityController<ExerciseActivity> open(String from, String layer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("from", from).putExtra("layersOpenId", layer);
        ActivityController<ExerciseActivity> c = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        ExerciseActivity ex = c.get();
        TestSupport.await(() -> ex.getFragments() != null && !ex.getListOfExercise().get(0).getQuestion().isEmpty());
        return c;
    }

    /**
     * Returns the view of the fragment at the activity's current position, waiting because that
     * fragment may not have created its view yet.
     */
    static View page(ExerciseActivity ex) {
        Fragment f = ex.getFragments().get(ex.getLocalPosition());
        TestSupport.await(() -> f.getView() != null);
        return f.getView();
    }

    /**
     * A RecyclerView has children only after measure and layout, so the option list is given a
     * 1000 by 2000 box first. Each pick is a child index, and passing several picks clicks several
     * options, as a multiple-choice answer needs.
     */
    static void choose(View page, int... picks) {
        RecyclerView options = page.findViewById(R.id.single_options);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        for (int pick : picks) options.getChildAt(pick).findViewById(R.id.item_option_view).performClick();
    }

    /**
     * Lets tests check counters with contains: a wrong count of 1, for example, shows up as
     * "wrongNum":1 in the string.
     */
    static String json(Object content) {
        return new Gson().toJson(content);
    }

    /**
     * Same layout step as choose, but it clicks the row itself; the feedback dialog's lists use
     * it.
     */
    private static void tap(RecyclerView rv, int item) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.getChildAt(item).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks a four-question knowledge layer: single choice, a second question, multiple choice and
     * fill-in. It then reopens the layer and continues from the stored progress.
     */
    @Test
    public void knowledgePracticeAnswersSingleMultipleAndFillThenOffersToContinue() {
        ActivityController<ExerciseActivity> c = open("KNOWLEDGE_ENTER", "la_vocab_verb");
        ExerciseActivity ex = c.get();
        assertEquals(4, ex.getListOfExercise().size());
        View single = page(ex);
        choose(single, 0);
        assertEquals(View.VISIBLE, single.findViewById(R.id.single_analysis_view).getVisibility());
        // Option 0 of the first question counts as wrong here. The server's wrong count for the
        // subject becomes 1, and the layer reports 1 of 4 done.
        TestSupport.await(() -> json(ApiClient.apiStores().getWrong("sub_a_vg").blockingFirst().content).contains("\"wrongNum\":1"));
        TestSupport.await(() -> json(ApiClient.apiStores().getLayer("sub_a_vg", "KNOWLEDGE").blockingFirst().content).contains("\"layersNum\":4.0,\"numOfDone\":1.0"));

        ex.findViewById(R.id.ex_next).performClick();
        choose(page(ex), 2);
        // Idling the main looper for 600 ms lets the delayed page change after the second answer
        // run, leaving position 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, ex.getLocalPosition());

        View multiple = page(ex);
        choose(multiple, 0, 2);
        // For multiple choice, picking options does not reveal the analysis. Pressing next reveals
        // it and advances to position 3 in the same press.
        assertEquals(View.GONE, multiple.findViewById(R.id.single_analysis_view).getVisibility());
        ex.findViewById(R.id.ex_next).performClick();
        assertEquals(View.VISIBLE, multiple.findViewById(R.id.single_analysis_view).getVisibility());
        assertEquals(3, ex.getLocalPosition());

        View fill = page(ex);
        ((EditText) fill.findViewById(R.id.fill_input)).setText("will be held");
        // On the last question, next reveals the fill-in analysis but cannot advance. Position
        // stays 3, while the progress label and the stored numOfDone both read 4.
        ex.findViewById(R.id.ex_next).performClick();
        assertEquals(View.VISIBLE, fill.findViewById(R.id.fill_analysis_view).getVisibility());
        assertEquals(3, ex.getLocalPosition());
        assertEquals("4", text(ex.getWindow().getDecorView(), R.id.process_now));
        assertEquals(4, SpStore.INSTANCE.getLastKnowledgeExercise(ex, "la_vocab_verb").getInt("numOfDone", 0));
        // The first screen is destroyed before reopening, so the resume dialog on the new screen
        // comes from stored progress. Continuing puts the pager at index 3, the fourth question.
        c.pause().stop().destroy();

        ExerciseActivity again = open("KNOWLEDGE_ENTER", "la_vocab_verb").get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上次做到第4题，是否继续？", text(dialog.getWindow().getDecorView(), R.id.dialog_iscontinue_title));
        dialog.findViewById(R.id.dialog_iscontinue_continue).performClick();
        assertEquals(3, ((ViewPager2) again.findViewById(R.id.ex_detail)).getCurrentItem());
    }

    /**
     * Seeds a stored position of 2 and a stored answer for q_a004. Restarting must return to
     * position 0 with an empty submitted answer and must reset the stored answer to an empty
     * string.
     */
    @Test
    public void restartDropsKnowledgeProgress() {
        SpStore.INSTANCE.getLastExerciseOpenId(RuntimeEnvironment.getApplication()).put("la_vocab_verb", 2);
        SpStore.INSTANCE.getLastKnowledgeExercise(RuntimeEnvironment.getApplication(), "la_vocab_verb").put("q_a004", "A");
        ExerciseActivity ex = open("KNOWLEDGE_ENTER", "la_vocab_verb").get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_restart).performClick();
        TestSupport.await(() -> ex.getListOfExercise().get(0).getSubmitAnswer().isEmpty() && !ex.getListOfExercise().get(0).getQuestion().isEmpty());
        assertEquals(0, ex.getLocalPosition());
        assertEquals("", SpStore.INSTANCE.getLastKnowledgeExercise(ex, "la_vocab_verb").getString("q_a004"));
    }

    /**
     * In exam mode, restart must replace the list with a new object, so the await compares
     * references, not contents. Afterwards the stub holds exactly one session for the user, keyed
     * by mode, subject and layer and read from private fields by reflection.
     */
    @Test
    public void restartInAnExamFetchesTheExamAgain() {
        SpStore.INSTANCE.getLastExerciseOpenId(RuntimeEnvironment.getApplication()).put("la_exam_2023", 2);
        ExerciseActivity ex = open("EXAM_ENTER", "la_exam_2023").get();
        List<?> before = ex.getListOfExercise();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_restart).performClick();
        TestSupport.await(() -> ex.getListOfExercise() != before && !ex.getListOfExercise().get(0).getQuestion().isEmpty());
        Object user = ((Map<?, ?>) TestSupport.field(backend.server(), "usersByMobile")).get("13900000001");
        assertEquals(java.util.Collections.singleton("EXAM_ENTER|sub_a_vg|la_exam_2023"), ((Map<?, ?>) TestSupport.field(user, "sessions")).keySet());
    }

    /**
     * After recreation the screen must rebuild its pager, so the new adapter again reports the
     * layer's four pages.
     */
    @Test
    public void aRecreatedScreenBuildsItsPagesAgain() {
        ActivityController<ExerciseActivity> c = open("KNOWLEDGE_ENTER", "la_vocab_verb");
        c.recreate();
        ExerciseActivity again = c.get();
        TestSupport.await(() -> again.getFragments() != null && !again.getListOfExercise().get(0).getQuestion().isEmpty());
        assertEquals(4, ((ViewPager2) again.findViewById(R.id.ex_detail)).getAdapter().getItemCount());
    }

    /**
     * The exam list holds 11 entries, but at first only the first ten have question text; entry 10
     * has an empty question until it is reached. The answer card has 19 items, more than the 11
     * questions, and its first item shows a title. The cell labelled 11 is the last one, and
     * clicking it loads that question, moves to position 10 and dismisses the card.
     */
    @Test
    public void examPagesLoadTenAtATimeAndTheAnswerCardJumpsByType() {
        ExerciseActivity ex = open("EXAM_ENTER", "la_exam_2023").get();
        assertEquals(11, ex.getListOfExercise().size());
        assertTrue(ex.getListOfExercise().get(9).getQuestion().length() > 0);
        assertEquals("", ex.getListOfExercise().get(10).getQuestion());

        // Runs main-looper tasks posted within the next two seconds before the answer card is
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ex.findViewById(R.id.ex_answersheet).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        RecyclerView grid = card.findViewById(R.id.dialog_excard_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        assertEquals(19, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.item_card_title).getVisibility());
        View last = grid.getChildAt(18).findViewById(R.id.item_card_position);
        assertEquals("11", ((TextView) last).getText().toString());
        last.performClick();
        TestSupport.await(() -> ex.getListOfExercise().get(10).getQuestion().length() > 0);
        assertEquals(10, ex.getLocalPosition());
        assertFalse(card.isShowing());
    }

    /**
     * Each press on the switch changes its label and swaps the pager adapter's list. One list
     * holds the recite fragments, whose pages show the analysis at once; the other holds the
     * normal fragments.
     */
    @Test
    public void reciteModeSwitchShowsAnswersAndBack() {
        ExerciseActivity ex = open("KNOWLEDGE_ENTER", "la_vocab_noun").get();
        TextView cutover = ex.findViewById(R.id.ex_cutover);
        ViewPager2 pager = ex.findViewById(R.id.ex_detail);
        cutover.performClick();
        assertEquals("刷题模式", cutover.getText().toString());
        assertEquals(ex.getReciteFragments(), ((ExerciseFragmentAdapter) pager.getAdapter()).getFragmentList());
        Fragment recite = ex.getReciteFragments().get(0);
        TestSupport.await(() -> recite.getView() != null);
        assertEquals(View.VISIBLE, recite.getView().findViewById(R.id.single_analysis_view).getVisibility());
        cutover.performClick();
        assertEquals("背题模式", cutover.getText().toString());
        assertEquals(ex.getFragments(), ((ExerciseFragmentAdapter) pager.getAdapter()).getFragmentList());
    }

    /**
     * The first press collects question 0 on the server and in a local ExerciseStatusBean row. The
     * second press uncollects it and reuses that row, so exactly one row remains, now marked as
     * not collected.
     */
    @Test
    public void collectAndUncollectReachTheServerAndTheLocalRows() {
        ExerciseActivity ex = open("KNOWLEDGE_ENTER", "la_vocab_noun").get();
        ex.findViewById(R.id.ex_collect).performClick();
        TestSupport.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ex.getListOfExercise().get(0).isCollected());
        assertTrue(json(ApiClient.apiStores().getCollection("sub_a_vg").blockingFirst().content).contains("\"collectNum\":1"));
        assertTrue(LitePal.findAll(ExerciseStatusBean.class).get(0).isCollected());

        ex.findViewById(R.id.ex_collect).performClick();
        TestSupport.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(json(ApiClient.apiStores().getCollection("sub_a_vg").blockingFirst().content).contains("\"collectNum\":0"));
        assertEquals(1, LitePal.findAll(ExerciseStatusBean.class).size());
        assertFalse(LitePal.findAll(ExerciseStatusBean.class).get(0).isCollected());
    }

    /**
     * Submit stays unclickable until both a type and a range are picked. Type index 3 shows the
     * free-text box. Tapping range index 1 a second time unselects it and turns submit off, and a
     * third tap selects it again before submitting.
     */
    @Test
    public void errorFeedbackNeedsTypeAndRangeBeforeSubmit() {
        ExerciseActivity ex = open("KNOWLEDGE_ENTER", "la_vocab_noun").get();
        ex.findViewById(R.id.ex_ctfk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.tv_btn);
        assertFalse(submit.isClickable());
        RecyclerView types = dialog.findViewById(R.id.rv_first);
        RecyclerView ranges = dialog.findViewById(R.id.rv_second);
        tap(types, 3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.other_input).getVisibility());
        assertFalse(submit.isClickable());
        tap(ranges, 1);
        assertTrue(submit.isClickable());
        tap(ranges, 1);
        assertFalse(submit.isClickable());
        tap(ranges, 1);
        ((EditText) dialog.findViewById(R.id.other_input)).setText("题干少了一个词");
        submit.performClick();
        TestSupport.await(() -> "已收到您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The reason is typed one character at a time through append. Seventy characters are pasted
     * into the range box, which keeps only the first 50. The payload recorded by the stub, read by
     * reflection, must carry exactly these two strings.
     */
    @Test
    public void errorReportSendsWhatTheBoxesHoldUpToFiftyCharacters() {
        ExerciseActivity ex = open("KNOWLEDGE_ENTER", "la_vocab_noun").get();
        ex.findViewById(R.id.ex_ctfk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.rv_first), 3);
        tap(dialog.findViewById(R.id.rv_second), 3);
        EditText reason = dialog.findViewById(R.id.other_input);
        for (char key : "Option C is also fine".toCharArray()) reason.append(String.valueOf(key));
        EditText range = dialog.findViewById(R.id.other_input1);
        String pasted = "0123456789".repeat(7);
        range.setText(pasted);
        assertEquals(pasted.substring(0, 50), range.getText().toString());
        dialog.findViewById(R.id.tv_btn).performClick();
        TestSupport.await(() -> "已收到您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        Object user = ((Map<?, ?>) TestSupport.field(backend.server(), "usersByMobile")).get("13900000001");
        JsonObject sent = ((List<JsonObject>) TestSupport.field(user, "feedback")).get(0);
        assertEquals("Option C is also fine", sent.get("feedbackTypeContent").getAsString());
        assertEquals(pasted.substring(0, 50), sent.get("feedbackRangeContent").getAsString());
    }

    /**
     * Opened in WRONG_NUMBER_ENTER mode with no layer, the screen finds no questions, shows a
     * toast and finishes itself. The test waits on isFinishing because this happens
     * asynchronously.
     */
    @Test
    public void anEmptySetSaysSoAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("from", "WRONG_NUMBER_ENTER");
        ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        TestSupport.await(ex::isFinishing);
        assertEquals("暂无题目", ShadowToast.getTextOfLatestToast());
    }
}
