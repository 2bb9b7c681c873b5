/*
 * Checks that the second and third rows of the info-protection screen start the permissions screen
 * and RouterActivity, in that order. TestSupport click state is reset before each test, so earlier
 * clicks do not carry over.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoProtectActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetClicks();
    }

    @Test
    public void rowsOpenPermissionsAndPolicy() {
        InfoProtectActivity screen = Robolectric.buildActivity(InfoProtectActivity.class).setup().get();
        TestSupport.click(screen.findViewById(R.id.rl_info_protect_2));
        assertEquals(PermissionsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(screen.findViewById(R.id.rl_info_protect_3));
        assertEquals(RouterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
