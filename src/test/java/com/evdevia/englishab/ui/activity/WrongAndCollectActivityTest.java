/*
 * Exercises the wrong-question book and the collection screens against the test backend. The mark
 * helper first records questions on the server through the wrong or collect call, and only then is
 * the activity built. Each screen is checked for its counts, its rows, its empty state, and the
 * practice intent its row and count buttons start. The last test answers inside a wrong-book
 * practice and leaves through the back dialog. It then waits for the server's wrong count to drop.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.api.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WrongAndCollectActivityTest {
    /**
     * Every test here runs against a fresh TestSupport backend that has entered the subject for
     * this phone number before the test body starts.
     */
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(() -> TestSupport.enterSubject("13700000001"));

    /**
     * Exercises come in pairs of question openId then layer openId, so "q_a001", "la_vocab_noun"
     * makes one call. An odd count of arguments throws ArrayIndexOutOfBoundsException at i + 1.
     */
    private static void mark(boolean wrong, String... exercises) {
        for (int i = 0; i < exercises.length; i += 2) {
            Map<String, Object> body = new HashMap<>();
            body.put("operateType", "true");
            body.put("layersOpenId", exercises[i + 1]);
            body.put("openId", exercises[i]);
            body.put("disciplineOpenId", "disc_a");
            (wrong ? ApiClient.apiStores().wrong(body) : ApiClient.apiStores().collect(body)).blockingFirst();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the started intent off Robolectric's queue, so a second call sees the next
     * one. It returns null once nothing more was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A book's row opens its set, its two count buttons open the recent and all of the book, each as the practice of that kind. */
    private static void assertOpensSets(Activity book, View row, String kind, String layer, int recentBtn, int numBtn) {
        // Each of the three clicks must start exactly one activity, because every next() consumes
        // one intent in click order.
        row.performClick();
        Intent set = next(book);
        assertEquals(kind + "_ENTER", set.getStringExtra("from"));
        assertEquals(layer, set.getStringExtra("layersOpenId"));
        book.findViewById(recentBtn).performClick();
        assertEquals(kind + "_NUMBER_RECENT_ENTER", next(book).getStringExtra("from"));
        book.findViewById(numBtn).performClick();
        assertEquals(kind + "_NUMBER_ENTER", next(book).getStringExtra("from"));
    }

    @Test
    public void wrongBookShowsCountsAndRowsAndOpensEachSet() {
        mark(true, "q_a001", "la_vocab_noun", "q_a002", "la_vocab_noun", "q_a004", "la_vocab_verb");
        WrongActivity wrong = Robolectric.buildActivity(WrongActivity.class).setup().get();
        RecyclerView list = wrong.findViewById(R.id.ctb_listview);
        // The list is filled asynchronously, so its adapter stays null until the server reply
        // arrives.
        TestSupport.await(() -> list.getAdapter() != null);
        // Three wrong marks give "3道" for both the total and the recent count.
        assertEquals("3道", text(wrong, R.id.wrong_num));
        assertEquals("3道", text(wrong, R.id.wrong_recent_num));
        // Measure and layout are needed to make RecyclerView create its row views; without them
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first row is the noun layer, which holds two marked questions (q_a001 and q_a002),
        // hence "共2题".
        assertEquals("共2题", ((TextView) list.getChildAt(0).findViewById(R.id.item_wrong_subtitle)).getText().toString());
        assertOpensSets(wrong, list.getChildAt(1).findViewById(R.id.item_wrong_view), "WRONG", "la_vocab_verb",
                R.id.wrong_recent_btn, R.id.wrong_num_btn);
    }

    @Test
    public void emptyBooksShowTheEmptyState() {
        // With nothing marked, both books must swap their list for the empty view once loading
        // finishes.
        WrongActivity wrong = Robolectric.buildActivity(WrongActivity.class).setup().get();
        TestSupport.await(() -> wrong.findViewById(R.id.wrong_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wrong.findViewById(R.id.ctb_listview).getVisibility());
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestSupport.await(() -> collect.findViewById(R.id.collect_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.scj_listview).getVisibility());
    }

    @Test
    public void collectionShowsCountsAndRowsAndOpensEachSet() {
        mark(false, "q_a001", "la_vocab_noun", "q_a004", "la_vocab_verb");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView list = collect.findViewById(R.id.scj_listview);
        // Two collected questions in different layers give two rows. The adapter is set before it
        // has rows, so the count is awaited too.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("2道", text(collect, R.id.collect_num));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertOpensSets(collect, list.getChildAt(0).findViewById(R.id.item_collect_view), "COLLECT", "la_vocab_noun",
                R.id.collect_recent_btn, R.id.collect_num_btn);
    }

    @Test
    public void leavingAWrongSessionRemovesTheOnesNowAnsweredRight() {
        mark(true, "q_a001", "la_vocab_noun", "q_a002", "la_vocab_noun");
        // Opens a practice of the whole wrong book, answers the first question with option 0, then
        // leaves through the back press and the continue button of the dialog.
        ExerciseActivity ex = ExerciseActivityTest.open("WRONG_NUMBER_ENTER", "").get();
        ExerciseActivityTest.choose(ExerciseActivityTest.page(ex), 0);
        ex.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_iscontinue_continue).performClick();
        // Two wrong questions went in. The server's wrong count for sub_a_vg reaching 1 shows that
        // leaving removed the one answered right.
        TestSupport.await(() -> ExerciseActivityTest.json(ApiClient.apiStores().getWrong("sub_a_vg").blockingFirst().content).contains("\"wrongNum\":1"));
        assertEquals(true, ex.isFinishing());
    }
}
