/*
 * Tests the home screen shown inside MainActivity. home() stores disc_a as the local discipline
 * and starts the activity as after the splash. It then waits for the knowledge tree to fill from
 * the backend. Tests cover subject tabs, knowledge progress and practice entry, the banner, and
 * the exam countdown. They also cover pull-to-refresh, scrolling the top bar, the VIP icon, and
 * the login-gated entries. The static AppConfig ids and the one live activity controller are the
 * state shared between calls.
 */
package com.evdevia.englishab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.ui.GlobalViewModel;
import com.evdevia.englishab.ui.activity.CollectActivity;
import com.evdevia.englishab.ui.activity.ExerciseActivity;
import com.evdevia.englishab.ui.activity.HistoryActivity;
import com.evdevia.englishab.ui.activity.LoginActivity_kt;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.MockPreActivity;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.ui.activity.WebActivity;
import com.evdevia.englishab.ui.activity.WrongActivity;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;
import com.stx.xhb.androidx.XBanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import top.leefeng.datepicker.DatePickerView;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();
    /**
     * Holds the only MainActivity the test keeps alive; home() destroys it before building the
     * next.
     */
    private ActivityController<MainActivity> shown;

    @Before
    public void setUp() {
        // AppConfig ids are static, so they are cleared before each test to keep one test's
        // subject from leaking into the next.
        AppConfig.SUBJECT_OPENID = "";
        AppConfig.MAJOR_OPENID = "";
    }

    private MainActivity home() {
        // The "Welcome" preferences must hold localDiscipline before the activity starts, since
        // loading the home screen begins from that discipline.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "Welcome").put("localDiscipline", "disc_a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "splash");
        if (shown != null) shown.pause().stop().destroy();
        shown = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = shown.get();
        RecyclerView tree = main.findViewById(R.id.fghome_knowledge);
        // The knowledge tree is filled asynchronously, so home() returns only once it has at least
        // one row.
        TestSupport.await(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() > 0);
        return main;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loadsTheStoredDisciplineAndSwitchesSubjectTabs() {
        MainActivity main = home();
        assertEquals("英语A级", text(main.getWindow().getDecorView(), R.id.fghome_subject));
        // Loading disc_a selects its first subject, sub_a_vg, as MAJOR_OPENID.
        assertEquals("sub_a_vg", AppConfig.MAJOR_OPENID);
        RecyclerView tabs = main.findViewById(R.id.fghome_tabs);
        assertEquals(2, tabs.getAdapter().getItemCount());
        TestSupport.await(() -> main.findViewById(R.id.fgmain_bannerlayout).getVisibility() == View.VISIBLE);
        // The backend supplies two banners, and the banner layout is shown only once they load.
        assertEquals(2, ((XBanner) main.findViewById(R.id.fghome_banner)).getChildCount());

        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 200);
        // Tapping the second tab switches to sub_a_rt and stores it under "localSubject".
        tabs.getChildAt(1).findViewById(R.id.fghome_tabs_title).performClick();
        TestSupport.await(() -> "sub_a_rt".equals(AppConfig.MAJOR_OPENID));
        assertEquals("sub_a_rt", SpStore.INSTANCE.getLocalSubjectStore(main).getString("localSubject"));
        RecyclerView tree = main.findViewById(R.id.fghome_knowledge);
        // The tree reloads for the new subject asynchronously, so each poll lays it out again
        // before reading its first level-two title.
        TestSupport.await(() -> {
            tree.measure(0, 0);
            tree.layout(0, 0, 1000, 3000);
            return tree.getChildCount() > 0 && "阅读理解".equals(text(tree.getChildAt(0), R.id.item_knowledge_l2_title));
        });
        assertEquals("阅读与翻译", text(tabs.getChildAt(0), R.id.fghome_tabs_title));
    }

    @Test
    public void knowledgePointShowsProgressAndOpensPracticeWhenLoggedIn() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000001");
        AppConfig.SUBJECT_OPENID = "disc_a";
        AppConfig.MAJOR_OPENID = "sub_a_vg";
        // One question done in la_vocab_noun is stored locally before the screen loads. With three
        // questions in that point this shows "1", "/3" and 33%.
        SpStore.INSTANCE.getLastKnowledgeExercise(RuntimeEnvironment.getApplication(), "la_vocab_noun").put("numOfDone", 1);
        MainActivity main = home();
        RecyclerView tree = main.findViewById(R.id.fghome_knowledge);
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 3000);
        ExpandableListView group = tree.getChildAt(0).findViewById(R.id.item_knowledge_subLevelList);
        // The child row is built straight from the expandable adapter, so it can be read without
        // expanding the group on screen.
        View child = group.getExpandableListAdapter().getChildView(0, 0, false, null, group);
        assertEquals("名词与代词", text(child, R.id.item_knowledge_l3_title));
        assertEquals("1", text(child, R.id.item_knowledge_l3_done));
        assertEquals("/3", text(child, R.id.item_knowledge_l3_undone));
        assertEquals("33%", text(child, R.id.item_knowledge_l3_percent));
        assertTrue(group.expandGroup(0));

        child.findViewById(R.id.item_knowledge_l3).performClick();
        // The practice is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("KNOWLEDGE_ENTER", started.getStringExtra("from"));
        assertEquals("la_vocab_noun", started.getStringExtra("layersOpenId"));
    }

    @Test
    public void everyGroupAndRowOfTheTreeIsOnThePageAfterExpanding() {
        MainActivity main = home();
        RecyclerView tree = main.findViewById(R.id.fghome_knowledge);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Taps the first row of each of the two groups in turn. The looper is advanced a second
        // after each tap so the tree can relayout before the next group is read.
        for (int i = 0; i < 2; i++) {
            assertEquals(2, tree.getChildCount());
            ExpandableListView group = tree.getChildAt(i).findViewById(R.id.item_knowledge_subLevelList);
            group.performItemClick(group.getChildAt(0), 0, group.getItemIdAtPosition(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("语法", text(tree.getChildAt(1), R.id.item_knowledge_l2_title));
        assertEquals(3, ((ExpandableListView) tree.getChildAt(1).findViewById(R.id.item_knowledge_subLevelList)).getChildCount());
        // The expanded second group, with its three rows, must end within the tree's height, so
        // nothing is cut off.
        assertTrue(tree.getChildAt(1).getBottom() <= tree.getHeight());
    }

    @Test
    public void bannerTapOpensItsLinkOrLoginFirst() {
        MainActivity main = home();
        XBanner banner = main.findViewById(R.id.fghome_banner);
        TestSupport.await(() -> banner.getChildCount() == 2);
        // Signed out, the first banner opens RouterActivity directly, while the second goes to
        // login with its page path in the "url" extra.
        banner.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), open.getComponent().getClassName());
        banner.getChildAt(1).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_kt.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("url").endsWith("pages/banner/bn_a2"));
    }

    @Test
    public void examCountdownIsSetThroughThePickerAndKept() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.fghome_ksdjs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // A date ten days ahead is set as the value and both limits of the picker, so it can only
        // pick that day.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        ((DatePickerView) dialog.findViewById(R.id.datePickerView)).setDate(date, date, date);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("距考试 10 天", text(main.getWindow().getDecorView(), R.id.fghome_ksdjs));

        // A freshly built home screen still shows the countdown in the fake top bar, so the date
        // outlives the activity.
        MainActivity again = home();
        assertEquals("距考试 10 天", text(again.getWindow().getDecorView(), R.id.fghome_ksdjs_fake));
    }

    @Test
    public void pullToRefreshReloadsAndScrollSwapsTheTopBar() throws Exception {
        MainActivity main = home();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        TestSupport.await(() -> !swipe.isRefreshing());
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        TestSupport.await(() -> !swipe.isRefreshing());

        View scroll = main.findViewById(R.id.fghome_scrollview);
        // Scrolled down 200 px, the real top bar shows and the fake one hides; back at the top the
        // real bar hides again.
        scroll.scrollTo(0, 200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fghome_topbar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fghome_topbar_fake).getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fghome_topbar).getVisibility());

        // With the server stopped, a refresh must still end its spinner when the request fails.
        backend.server().stop();
        TestSupport.pullToRefresh(swipe);
        TestSupport.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void aDisciplineWithoutSubjectsStopsTheSpinnerAndTheNextOneStillLoads() {
        // Clears the subjects of the backend seed's first discipline by reflection, so disc_a
        // loads with no subject.
        Object discipline = ((List<?>) TestSupport.field(TestSupport.field(backend.server(), "seed"), "disciplines")).get(0);
        ((List<?>) TestSupport.field(discipline, "subjects")).clear();
        shown = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "splash")).setup();
        SwipeRefreshLayout swipe = shown.get().findViewById(R.id.swipe_refresh_layout);
        // The spinner must stop even though disc_a has no subject to load.
        TestSupport.await(() -> "disc_a".equals(AppConfig.SUBJECT_OPENID) && !swipe.isRefreshing());
        GlobalViewModel vm = BaseApplication.getInstance().getGlobalViewModel();
        // Picking the second discipline must still load its subject sub_b_all.
        vm.setLocalDiscipline(vm.getListOfDiscipline().getValue().get(1));
        TestSupport.await(() -> "sub_b_all".equals(AppConfig.MAJOR_OPENID));
    }

    @Test
    public void vipIconShowsForALoggedInUserWithoutCardAndOpensTheCardPage() {
        MainActivity loggedOut = home();
        // A signed-out user sees no VIP icon.
        assertEquals(View.GONE, loggedOut.findViewById(R.id.iv_tip_vip).getVisibility());

        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000002");
        MainActivity main = home();
        View vip = main.findViewById(R.id.iv_tip_vip);
        // Signed in without a card, the icon appears once the user's data arrives, and tapping it
        // opens WebActivity.
        TestSupport.await(() -> vip.getVisibility() == View.VISIBLE);
        vip.performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void entriesNeedALoginAndThenOpenTheirScreens() {
        // The entries and the screens below are parallel arrays: entry i must open screens[i] once
        // logged in, and login before that.
        int[] entries = {R.id.fghome_lnzt, R.id.fghome_scj, R.id.fghome_ctb, R.id.fghome_stlx, R.id.fghome_mnks};
        MainActivity loggedOut = home();
        for (int id : entries) {
            loggedOut.findViewById(id).performClick();
            assertEquals(LoginActivity_kt.class.getName(), next(loggedOut));
        }
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000003");
        MainActivity main = home();
        Class<?>[] screens = {HistoryActivity.class, CollectActivity.class, WrongActivity.class, ExerciseActivity.class, MockPreActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        // The practice entry opens ExerciseActivity with the title "顺序刷题".
        assertEquals("顺序刷题", ExerciseActivity.instance.getProcessTitleText());
    }
}
