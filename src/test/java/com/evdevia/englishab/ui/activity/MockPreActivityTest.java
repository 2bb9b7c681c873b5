package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.Subject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MockPreActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000001");
        AppConfig.SUBJECT_OPENID = "disc_a";
        AppConfig.MAJOR_OPENID = "sub_a_vg";
        BaseApplication.getInstance().getGlobalViewModel().setLocalSubject(new Subject("sub_a_vg", "词汇与语法", false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsPreparationAndFirstMockOfTheDayStarts() {
        MockPreActivity pre = Robolectric.buildActivity(MockPreActivity.class).setup().get();
        TestSupport.await(() -> ((TextView) pre.findViewById(R.id.mockpre_tmsl)).getText().length() > 0);
        assertEquals("45分钟", ((TextView) pre.findViewById(R.id.mockpre_kssj)).getText().toString());
        assertEquals("100分", ((TextView) pre.findViewById(R.id.mockpre_sjzf)).getText().toString());
        assertEquals("10道", ((TextView) pre.findViewById(R.id.mockpre_tmsl)).getText().toString());
        pre.findViewById(R.id.mockpre_start).performClick();
        Intent next = shadowOf(pre).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pre.isFinishing());
    }
}
