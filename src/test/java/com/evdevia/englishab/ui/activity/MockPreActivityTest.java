/*
 * Tests the preparation page of the mock exam. It checks the paper details shown and the daily
 * limit: the first mock of the day starts freely, and later ones need the rewarded-ad prompt
 * accepted. It also checks that dismissing that prompt counts as cancelling, and that an
 * unfinished mock is entered straight away unless the page is opened as a reset. open builds the
 * page and waits until it has either closed or filled in its question count. The subject is
 * entered through the same setup that MockActivityTest uses.
 */
package com.evdevia.englishab.ui.activity;

import static com.evdevia.englishab.ui.activity.MockActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.api.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MockPreActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(MockActivityTest::enterSubject);

    private static MockPreActivity open(Intent intent) {
        MockPreActivity pre = Robolectric.buildActivity(MockPreActivity.class, intent).setup().get();
        // Either end stops the wait, because a page that forwards into an unfinished mock finishes
        // without filling in its details.
        TestSupport.await(() -> pre.isFinishing() || ((TextView) pre.findViewById(R.id.mockpre_tmsl)).getText().length() > 0);
        return pre;
    }

    private static String text(MockPreActivity pre, int id) {
        return ((TextView) pre.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPreparationAndFirstMockOfTheDayStarts() {
        MockPreActivity pre = open(null);
        assertEquals("英语A级词汇与语法模拟考试", text(pre, R.id.mockpre_name));
        assertEquals("45分钟", text(pre, R.id.mockpre_kssj));
        assertEquals("100分", text(pre, R.id.mockpre_sjzf));
        assertEquals("10道", text(pre, R.id.mockpre_tmsl));
        assertTrue(text(pre, R.id.mockpre_explain).startsWith("本卷共10题"));
        pre.findViewById(R.id.mockpre_start).performClick();
        assertEquals(MockActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        // Starting the exam also closes the preparation page.
        assertTrue(pre.isFinishing());
    }

    @Test
    public void laterMocksOfTheDayNeedARewardedAdAndCloseWithoutOne() {
        MockPreActivity first = open(null);
        first.findViewById(R.id.mockpre_start).performClick();
        // This first start uses up the day's free mock, so the next two pages show the ad prompt.
        assertEquals(MockActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MockPreActivity declined = open(null);
        declined.findViewById(R.id.mockpre_start).performClick();
        // Cancelling the ad prompt closes the page and starts nothing.
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        MockPreActivity watched = open(null);
        watched.findViewById(R.id.mockpre_start).performClick();
        // After confirming, the page finishes without starting MockActivity itself.
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        TestSupport.await(watched::isFinishing);
        assertNull(shadowOf(watched).getNextStartedActivity());
    }

    @Test
    public void closingTheAdDialogByBackOrByItsBodyCountsAsCancel() {
        // Uses up the free mock so that the two starts below show the ad prompt.
        open(null).findViewById(R.id.mockpre_start).performClick();

        MockPreActivity back = open(null);
        back.findViewById(R.id.mockpre_start).performClick();
        // Backing out of the dialog counts as cancel and closes the page.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back.isFinishing());

        MockPreActivity tapped = open(null);
        tapped.findViewById(R.id.mockpre_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the dialog's root content view dismisses it and, as with cancel, closes the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void anUnfinishedMockLeadsStraightInUnlessReset() {
        // Creates a new mock through the API before opening the page, so the page finds one that
        // is unfinished.
        Map<String, Object> get = new HashMap<>();
        get.put("type", "NEW_MOCK");
        get.put("subjectOpenId", "sub_a_vg");
        // blockingFirst waits for the response, so the mock exists before the page asks for it.
        ApiClient.apiStores().getMock(get).blockingFirst();

        MockPreActivity pre = open(null);
        // Without isReset, the page forwards into the exam and closes.
        assertTrue(pre.isFinishing());
        assertEquals(MockActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());

        MockPreActivity reset = open(new Intent(RuntimeEnvironment.getApplication(), MockPreActivity.class).putExtra("isReset", true));
        // With isReset, the page stays open and starts nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reset.isFinishing());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
