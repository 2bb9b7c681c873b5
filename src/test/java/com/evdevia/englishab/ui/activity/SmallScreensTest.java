/*
 * Smoke-tests several small pieces under Robolectric. Two demo screens are reached from the topic
 * screen through their start helpers, and each is built from the intent its helper queued on the
 * launching activity. The course fragment is hosted inside that topic screen. The packaged city
 * database goes through its copy, check and delete cycle, and the date picker's handling of an
 * initial date is checked. Every check is made on views, return values or picker text.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.ui.fragment.CourseFragment;
import com.evdevia.englishab.util.city.DataBaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import top.leefeng.datepicker.DatePickerView;

/** The demo screens, the topic screen with the course page, the bundled city database and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    /**
     * Consumes the next intent queued on from, so it must be called right after the matching start
     * helper.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void clickAll(Activity screen) {
        // Both demo layouts have these five button ids, and each button must already have a
        // listener before it is clicked.
        for (int id : new int[]{R.id.demo_setting, R.id.demo_petInfo, R.id.demo_feederInfo, R.id.demo_myWallet, R.id.demo_myOrder}) {
            assertTrue(screen.findViewById(id).hasOnClickListeners());
            TestSupport.click(screen.findViewById(id));
        }
    }

    @Test
    public void demoScreensShowTheirListsAndTakeClicks() {
        TopicActivity from = Robolectric.buildActivity(TopicActivity.class).setup().get();
        DemoActivity.start(from);
        DemoActivity demo = started(from, DemoActivity.class);
        // The Java demo leaves the feeder button's text empty and gives its list no items.
        assertEquals("", ((Button) demo.findViewById(R.id.demo_feederInfo)).getText().toString());
        assertEquals(0, ((RecyclerView) demo.findViewById(R.id.demo_recyclerView)).getAdapter().getItemCount());
        clickAll(demo);

        DemoActivity_kotlin.Companion.start(from);
        DemoActivity_kotlin demoKt = started(from, DemoActivity_kotlin.class);
        RecyclerView list = demoKt.findViewById(R.id.demo_recyclerView);
        // Exact 1080 by 1920 specs give the list a real size, so it lays out rows; the first row's
        // title is the text 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.fghome_tabs_title)).getText().toString());
        clickAll(demoKt);
    }

    @Test
    public void coursePageShowsItsTitleAndRefreshStops() {
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its toolbar and refresh layout can be
        // found on the very next line.
        topic.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        assertEquals("课程", ((TextView) topic.findViewById(R.id.toolbar_title)).getText().toString());
        SwipeRefreshLayout refresh = topic.findViewById(R.id.swipe_refresh_layout);
        TestSupport.pullToRefresh(refresh);
        // The refresh started by the pull has already ended by the time the helper returns.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void bundledCityDatabaseIsCopiedAndOpens() throws Exception {
        DataBaseUtil db = new DataBaseUtil(RuntimeEnvironment.getApplication());
        // The steps must run in this order: nothing exists at first, the copy creates the
        // database, and delete reports success and removes it.
        assertFalse(db.checkDataBase());
        db.copyDataBase();
        assertTrue(db.checkDataBase());
        assertTrue(db.deleteDataBase(RuntimeEnvironment.getApplication()));
        assertFalse(db.checkDataBase());
    }

    @Test
    public void datePickerKeepsTheChosenDateInsideItsRange() {
        DatePickerView picker = new DatePickerView(RuntimeEnvironment.getApplication());
        // An initial date past the end is pulled back to the end's year, keeping its month and
        // day. One before the start becomes the start. A day past the month's end, such as day 31
        // of February in a leap year, drops to the last valid day, 29.
        picker.setDate("2026-01-01", "2031-12-31", "2035-06-15");
        assertEquals("2031-06-15", picker.getDateString());
        picker.setDate("2026-03-10", "2031-12-31", "2026-01-01");
        assertEquals("2026-03-10", picker.getDateString());
        picker.setDate("2026-01-01", "2031-12-31", "2028-02-31");
        assertEquals("2028-02-29", picker.getDateString());
    }
}
