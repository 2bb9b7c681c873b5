package com.evdevia.englishab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.ui.GlobalViewModel;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.RouterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HotPointFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsTabListsTypesAndArticlesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlobalViewModel vm = BaseApplication.getInstance().getGlobalViewModel();
        TestSupport.await(() -> vm.getLocalDiscipline().getValue() != null);
        main.findViewById(R.id.tabbutton_recommend).performClick();
        RecyclerView tabs = main.findViewById(R.id.hot_tabs);
        RecyclerView list = main.findViewById(R.id.hot_text);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // 使用教程 is dropped from the tabs
        assertEquals(3, tabs.getAdapter().getItemCount());
        int firstCount = list.getAdapter().getItemCount();

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 120);
        tabs.getChildAt(1).findViewById(R.id.fghome_tabs_title).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() != firstCount);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.item_hot_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
    }
}
