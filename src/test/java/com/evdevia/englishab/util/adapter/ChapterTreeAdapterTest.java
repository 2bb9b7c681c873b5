/*
 * Checks that ChapterTreeAdapter opens and closes a row's children by inserting them into and
 * removing them from the rows list it was given. node builds models whose leaves have null
 * children, and click lays out the RecyclerView before clicking the holder at a position.
 */
package com.evdevia.englishab.util.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.util.adapter.multipleLevel.ChapterSelectorModel;
import com.evdevia.englishab.util.adapter.multipleLevel.ChapterTreeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterTreeAdapterTest {
    private static ChapterSelectorModel node(ChapterSelectorModel... children) {
        // Leaves get null rather than an empty list.
        return new ChapterSelectorModel(0, false, children.length == 0 ? null : Arrays.asList(children));
    }

    private static void click(RecyclerView rv, int position) {
        rv.measure(0, 0);
        // A height of 5000 leaves room for every row to be bound, so
        // findViewHolderForAdapterPosition does not return null.
        rv.layout(0, 0, 1000, 5000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void eachRowOpensAndClosesItsOwnBranch() {
        ChapterSelectorModel a1 = node(), a2 = node(), a = node(a1, a2), b1 = node(), b = node(b1);
        List<ChapterSelectorModel> rows = new ArrayList<>(Arrays.asList(a, b));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Without an item animator, removed rows leave the view at once instead of lingering
        // during an animation.
        rv.setItemAnimator(null);
        rv.setAdapter(new ChapterTreeAdapter(rv, rows, R.layout.item_options));
        // Opening a gives [a, a1, a2, b], which moves b to position 3; clicking there gives [a,
        // a1, a2, b, b1].
        click(rv, 0);
        click(rv, 3);
        // The adapter edits the list passed in, so the test can check the rows directly.
        assertEquals(Arrays.asList(a, a1, a2, b, b1), rows);
        click(rv, 0);
        // Closing a removes only a1 and a2, leaving b open; b is now at position 1.
        assertEquals(Arrays.asList(a, b, b1), rows);
        click(rv, 1);
        assertEquals(Arrays.asList(a, b), rows);
    }
}
