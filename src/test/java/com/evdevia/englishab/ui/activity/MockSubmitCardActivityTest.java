/*
 * Drives a mock exam to its hand-in and checks the answer-card screen that it opens. One question
 * is answered on the first page, the exam is paged to its last page, and the card is built from
 * the intent the exam queued. The test then confirms the hand-in in the card's dialog and follows
 * it to the result screen. The submission is read back from the application's global view model,
 * the one object the exam, the card and the result screen share.
 */
package com.evdevia.englishab.ui.activity;

import static com.evdevia.englishab.ui.activity.MockActivityTest.click;
import static com.evdevia.englishab.ui.activity.MockActivityTest.page;
import static com.evdevia.englishab.ui.activity.MockActivityTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.MockSubmit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MockSubmitCardActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(MockActivityTest::enterSubject);

    @Test
    public void cardShowsAnsweredCellsAndConfirmedHandInScores() {
        MockActivity exam = MockActivityTest.openExam();
        tapOption(page(exam, 0), 0);
        // Index 9 is the tenth and last page; there the next button carries the hand-in label
        // instead of moving on.
        page(exam, 9);
        TextView next = exam.findViewById(R.id.ex_next);
        assertEquals("交卷", next.getText().toString());
        next.performClick();
        Intent intent = shadowOf(exam).getNextStartedActivity();
        MockSubmitCardActivity card = Robolectric.buildActivity(MockSubmitCardActivity.class, intent).setup().get();
        // Runs the work queued on the main thread during setup, so the card lists have their rows
        // before any child is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView groups = card.findViewById(R.id.single_card);
        assertEquals(3, groups.getAdapter().getItemCount());
        RecyclerView singles = groups.getChildAt(0).findViewById(R.id.item_card_out_list);
        assertEquals(6, singles.getAdapter().getItemCount());
        // Only cell 0 was answered, so its number is white, while cell 1, left blank, is drawn in
        // another colour.
        assertEquals(Color.WHITE, ((TextView) singles.getChildAt(0).findViewById(R.id.item_card_position)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) singles.getChildAt(1).findViewById(R.id.item_card_position)).getCurrentTextColor());
        RecyclerView fills = groups.getChildAt(2).findViewById(R.id.item_card_out_list);
        assertEquals("9", ((TextView) fills.getChildAt(0).findViewById(R.id.item_card_position)).getText().toString());

        card.findViewById(R.id.mock_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The counts add up: 1 answered plus 9 not answered gives the 10 questions reported as the
        // total below.
        assertEquals("1", ((TextView) confirm.findViewById(R.id.answered)).getText().toString());
        assertEquals("9", ((TextView) confirm.findViewById(R.id.not_answered)).getText().toString());
        click(confirm, R.id.dialog_mock_exit_continue);
        // The hand-in completes after the click returns, so the test polls until the card closes.
        TestSupport.await(card::isFinishing);
        assertEquals(MockResultActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exam.isFinishing());
        MockSubmit result = BaseApplication.getInstance().getGlobalViewModel().getMockSubmit().getValue();
        assertEquals(exam.getMock().getMockOpenId(), result.getOpenId());
        assertEquals(10, result.getTotalNum());
        assertEquals(100, result.getTotalScore());
    }
}
