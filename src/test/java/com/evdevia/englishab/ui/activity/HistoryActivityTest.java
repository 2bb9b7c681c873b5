/*
 * Tests the past-paper list for a logged-in user with discipline disc_a and the vocabulary subject
 * set on the global view model. The papers helper waits for the list's adapter, then lays out the
 * RecyclerView so its rows exist. One test checks that a paper stays behind a dialog until a
 * reward is recorded and afterwards opens the exam screen. The other test removes the exam layers
 * from another subject in the stub and expects the no-data panel.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.Subject;
import com.evdevia.englishab.util.AdAccessManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    @Before
    public void setUp() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13600000001");
        AppConfig.SUBJECT_OPENID = "disc_a";
        BaseApplication.getInstance().getGlobalViewModel().setLocalSubject(new Subject("sub_a_vg", "词汇与语法", false));
    }

    private RecyclerView papers(HistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.lnzt_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void examPapersAreGatedUntilTheAdFreeWindowThenOpenThePaper() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = papers(history);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("2023年6月英语A级真题（词汇与语法）", ((TextView) first.findViewById(R.id.item_history_title)).getText().toString());
        // Before any reward, the first row shows the ad badge and a click only opens a dialog,
        // with no activity started. The second row shows the no-more-data view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_history_ad_badge).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.noMoreData).getVisibility());
        first.findViewById(R.id.item_history_view).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(history).getNextStartedActivity());

        // After markRewardSuccess, a new screen hides the badge and the click starts the exam
        // screen in EXAM_ENTER mode for this paper's layer, with enteredViaGate set to false.
        AdAccessManager.markRewardSuccess();
        HistoryActivity open = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        View row = papers(open).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.item_history_ad_badge).getVisibility());
        row.findViewById(R.id.item_history_view).performClick();
        Intent exam = shadowOf(open).getNextStartedActivity();
        assertEquals("EXAM_ENTER", exam.getStringExtra("from"));
        assertEquals("la_exam_2023", exam.getStringExtra("layersOpenId"));
        assertEquals(false, exam.getBooleanExtra("enteredViaGate", true));
    }

    @Test
    public void aSubjectWithoutPapersLeavesOnlyTheNoDataPanel() throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = papers(history);
        // The stub's seed data is changed through reflection: its private subject method returns
        // the sub_a_rt subject, and every layer of type EXAM is removed from it before the view
        // model switches to that subject.
        Object seed = TestSupport.field(backend.server(), "seed");
        java.lang.reflect.Method subject = seed.getClass().getDeclaredMethod("subject", String.class);
        subject.setAccessible(true);
        ((java.util.List<?>) TestSupport.field(subject.invoke(seed, "sub_a_rt"), "layers")).removeIf(l -> "EXAM".equals(TestSupport.field(l, "type")));
        BaseApplication.getInstance().getGlobalViewModel().setLocalSubject(new Subject("sub_a_rt", "阅读与翻译", false));
        // Switching the subject on the view model makes the screen reload. With no papers it shows
        // the no-data panel and leaves the list without an adapter.
        TestSupport.await(() -> history.findViewById(R.id.lnzt_no_data).getVisibility() == View.VISIBLE);
        assertNull(list.getAdapter());
    }
}
