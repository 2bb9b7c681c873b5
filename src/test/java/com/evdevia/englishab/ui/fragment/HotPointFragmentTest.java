/*
 * Drives the news tab of MainActivity under Robolectric against the backend the rule provides.
 * openNewsTab starts MainActivity with a splash type extra, waits for the global discipline,
 * clicks the recommend tab button and waits until the hot_text list holds rows. news then picks
 * the HotPointFragment out of the fragment manager so tests can read its list and call its loader
 * directly. The tests cover the type tabs, switching type, opening an article through
 * RouterActivity, the empty state, pull-to-refresh with and without a server, and the removal of
 * CATE_USE_COURSE types.
 */
package com.evdevia.englishab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.InformationType;
import com.evdevia.englishab.ui.GlobalViewModel;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotPointFragmentTest {
    /**
     * Tests reach into this backend's server to edit its seed data or to stop it.
     */
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    private MainActivity openNewsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "splash")).setup().get();
        GlobalViewModel vm = BaseApplication.getInstance().getGlobalViewModel();
        // The tab's requests depend on the local discipline, so the tab is only clicked once that
        // value is set.
        TestSupport.await(() -> vm.getLocalDiscipline().getValue() != null);
        main.findViewById(R.id.tabbutton_recommend).findViewById(R.id.tab_btn_container).performClick();
        // The fragment's views exist only after the tab click has attached it, so this waits
        // before looking the list up.
        TestSupport.await(() -> main.findViewById(R.id.hot_text) != null);
        RecyclerView list = main.findViewById(R.id.hot_text);
        // A non-empty adapter means the first page has loaded; callers rely on this when they read
        // getListOfInfo().get(0).
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return main;
    }

    private static HotPointFragment news(MainActivity main) {
        // findFirst().get() throws NoSuchElementException if no HotPointFragment is attached.
        return (HotPointFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof HotPointFragment).findFirst().get();
    }

    @Test
    public void newsTabListsTypesAndArticlesAndOpensOne() {
        MainActivity main = openNewsTab();
        RecyclerView tabs = main.findViewById(R.id.hot_tabs);
        RecyclerView list = main.findViewById(R.id.hot_text);
        // 使用教程 is dropped from the tabs
        assertEquals(3, tabs.getAdapter().getItemCount());
        HotPointFragment news = news(main);
        // The first title is kept so the later wait can tell when the list has reloaded for
        // another type.
        String first = news.getListOfInfo().get(0).getTitle();

        // RecyclerView creates its child rows only during a layout pass, so measuring and laying
        // out here makes getChildAt return real rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 120);
        // Clicking the title view of the second tab (index 1) switches the information type.
        tabs.getChildAt(1).findViewById(R.id.fghome_tabs_title).performClick();
        // A changed title for item 0 shows that the list now holds the new type's articles.
        TestSupport.await(() -> !news.getListOfInfo().get(0).getTitle().equals(first));

        // The adapter's data changed, so the list is laid out again before row 0 is taken.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.item_hot_view).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyTypeShowsEmptyStateAndPullToRefreshReloads() {
        MainActivity main = openNewsTab();
        HotPointFragment news = news(main);
        String discipline = news.getViewModel().getLocalDiscipline().getValue().getDisciplineOpenId();
        // Calling the loader directly with a type that is expected to have no articles must make
        // the fragment show hot_empty.
        news.getListOfInformation(discipline, "CATE_NONE");
        TestSupport.await(() -> main.findViewById(R.id.hot_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.hot_text).getVisibility());

        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout_hot);
        // A refresh reloads articles, so the list comes back and the empty view is hidden again.
        TestSupport.pullToRefresh(refresh);
        TestSupport.await(() -> main.findViewById(R.id.hot_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.hot_empty).getVisibility());
        // The spinner must be stopped once a successful load ends.
        assertFalse(refresh.isRefreshing());

        // With the server stopped, the refresh request fails; the wait checks that the spinner is
        // still cleared on failure.
        backend.server().stop();
        TestSupport.pullToRefresh(refresh);
        TestSupport.await(() -> !refresh.isRefreshing());
    }

    @Test
    public void everyUseCourseTypeAndOnlyThoseIsLeftOut() {
        // The seed's type list is reached by field name, so renaming those fields breaks this line
        // only at run time.
        List<Object> types = (List<Object>) TestSupport.field(TestSupport.field(backend.server(), "seed"), "informationTypes");
        // The new entry is built with the seed list's own element class and is placed in the
        // middle, so filtering must drop every CATE_USE_COURSE entry wherever it sits, not just
        // one.
        types.add(2, new Gson().fromJson("{\"type\":\"CATE_USE_COURSE\",\"name\":\"新手入门\"}", types.get(0).getClass()));
        openNewsTab();
        List<String> shown = new ArrayList<>();
        for (InformationType t : BaseApplication.getInstance().getGlobalViewModel().getInformationType().getValue()) shown.add(t.getType());
        // The remaining types keep their seed order with every use-course entry removed.
        assertEquals(Arrays.asList("CATE_DELICATE", "CATE_QUESTION", "CATE_DYNAMIC"), shown);
    }
}
