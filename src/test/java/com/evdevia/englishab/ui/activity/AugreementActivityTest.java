/*
 * Robolectric tests for the agreement screen. Each agreement row must start RouterActivity with
 * its own https page, and the recommendation switch state must carry over to fresh instances of
 * the screen. Click state held by TestSupport is reset before each test.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AugreementActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetClicks();
    }

    @Test
    public void eachAgreementOpensItsOwnPage() {
        AugreementActivity screen = Robolectric.buildActivity(AugreementActivity.class).setup().get();
        Set<String> pages = new HashSet<>();
        // The five row ids are clicked in turn. Collecting their TARGET extras in a set and then
        // expecting a size of 5 proves that no two rows share a page.
        for (int id : new int[]{R.id.ll_ysxy, R.id.ll_fwxy, R.id.ll_sdk, R.id.ll_share, R.id.ll_profile_message}) {
            TestSupport.click(screen.findViewById(id));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra(RouterActivity.TARGET).startsWith("https://"));
            pages.add(next.getStringExtra(RouterActivity.TARGET));
        }
        assertEquals(5, pages.size());
    }

    @Test
    public void recommendationSwitchIsKept() {
        AugreementActivity first = Robolectric.buildActivity(AugreementActivity.class).setup().get();
        assertFalse(first.findViewById(R.id.tv_open).isSelected());
        TestSupport.click(first.findViewById(R.id.tv_open));
        // Selection is checked on a newly built instance, so after the first click the state must
        // come from storage rather than from the first instance's view; the second click must
        // clear it the same way.
        assertTrue(Robolectric.buildActivity(AugreementActivity.class).setup().get().findViewById(R.id.tv_open).isSelected());
        TestSupport.click(first.findViewById(R.id.tv_open));
        assertFalse(Robolectric.buildActivity(AugreementActivity.class).setup().get().findViewById(R.id.tv_open).isSelected());
    }
}
