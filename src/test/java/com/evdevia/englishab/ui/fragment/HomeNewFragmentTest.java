package com.evdevia.englishab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        AppConfig.SUBJECT_OPENID = "";
        AppConfig.MAJOR_OPENID = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity home() {
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "Welcome").put("localDiscipline", "disc_a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "splash");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void homeLoadsDisciplineSubjectsBannerAndKnowledgeTree() {
        MainActivity main = home();
        RecyclerView tree = main.findViewById(R.id.fghome_knowledge);
        TestSupport.await(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() > 0);
        assertEquals("英语A级", ((TextView) main.findViewById(R.id.fghome_subject)).getText().toString());
        assertEquals("sub_a_vg", AppConfig.MAJOR_OPENID);
        RecyclerView tabs = main.findViewById(R.id.fghome_tabs);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(2, tree.getAdapter().getItemCount());
        TestSupport.await(() -> main.findViewById(R.id.fgmain_bannerlayout).getVisibility() == View.VISIBLE);
    }
}
