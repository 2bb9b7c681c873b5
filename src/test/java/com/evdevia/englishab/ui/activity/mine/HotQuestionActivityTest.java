/*
 * Checks the hot question list, which has five entries, each expanding and collapsing on a tap. It
 * also checks how the last row's state sets the bottom padding of the surrounding container.
 */
package com.evdevia.englishab.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotQuestionActivityTest {

    /**
     * Lays the list out again before each lookup so a row rebound after a click shows its new
     * state. The child index matches the adapter position only while every row fits the 1080 by
     * 5000 area and nothing is scrolled.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(position);
    }

    @Test
    public void lastQuestionExpandsWithPaddingAndCollapses() {
        HotQuestionActivity screen = Robolectric.buildActivity(HotQuestionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.questions);
        View container = screen.findViewById(R.id.hot_question_relativelayout);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.item_hot_question_content).getVisibility());

        row(list, 4).performClick();
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.item_hot_question_content).getVisibility());
        // While the last answer is open, the container keeps no bottom padding.
        assertEquals(0, container.getPaddingBottom());

        row(list, 4).performClick();
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.item_hot_question_content).getVisibility());
        // Once it collapses, the padding returns to 17dp converted to pixels and rounded; at
        // density 1.0 that is 17.
        assertEquals(Math.round(17 * screen.getResources().getDisplayMetrics().density), container.getPaddingBottom());
    }
}
