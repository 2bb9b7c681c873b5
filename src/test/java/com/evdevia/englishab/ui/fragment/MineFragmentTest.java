/*
 * Exercises the Mine tab of MainActivity under Robolectric against the backend the rule provides.
 * openMine builds MainActivity, clicks the mine tab button and returns the MineFragment, and it
 * also sets the main field that clickAndNext and text read, so each test calls it before those
 * helpers. Tests log in through TestSupport.login before openMine when they need a logged-in user.
 * They then check the header texts, the visibility of the card entries, which activity each row
 * starts, the rating intent and its toast when no market exists, the common-queries dialog, and
 * the share board built from the server's share data.
 */
package com.evdevia.englishab.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.ui.activity.AskActivity;
import com.evdevia.englishab.ui.activity.AugreementActivity;
import com.evdevia.englishab.ui.activity.CollectActivity;
import com.evdevia.englishab.ui.activity.InfoProtectActivity;
import com.evdevia.englishab.ui.activity.LoginActivity_kt;
import com.evdevia.englishab.ui.activity.MainActivity;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.ui.activity.WebActivity;
import com.evdevia.englishab.ui.activity.WrongActivity;
import com.evdevia.englishab.ui.activity.mine.HotQuestionActivity;
import com.evdevia.englishab.ui.activity.mine.MockRecordActivity;
import com.evdevia.englishab.ui.activity.mine.SettingActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();
    /**
     * Set by openMine; the helpers below throw NullPointerException if it has not run.
     */
    private MainActivity main;

    private MineFragment openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabbutton_mine).findViewById(R.id.tab_btn_container).performClick();
        // If no MineFragment is found the loop falls through, so a missing tab fails the test with
        // a clear message.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return (MineFragment) f;
        throw new AssertionError("no mine tab");
    }

    private String clickAndNext(int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns null when the click started nothing, as the logged-in header does.
        return next == null ? null : next.getComponent().getClassName();
    }

    private String text(int id) {
        // The cast assumes the view with this id is a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInShowsNameAndNoCardEntryOpensCardPage() {
        // Login happens before the tab is built so the fragment finds a logged-in user.
        TestSupport.login(RuntimeEnvironment.getApplication(), "13812345678");
        openMine();
        View noCard = main.findViewById(R.id.ivNoEquityCard);
        // The card entry's visibility is set after an asynchronous status load, so this waits
        // before asserting.
        TestSupport.await(() -> noCard.getVisibility() == View.VISIBLE);
        // The name is a fixed prefix plus the last four digits of the phone number, and the tip
        // masks its middle four digits: 13812345678 gives 138****5678.
        assertEquals("考生5678", text(R.id.mine_login));
        assertEquals("138****5678", text(R.id.mine_tip));
        assertEquals(View.GONE, main.findViewById(R.id.flHasEquityCard).getVisibility());
        // The layout has no mine_vip_bag view, so the lookup returns null.
        assertNull(main.findViewById(R.id.mine_vip_bag));

        noCard.performClick();
        // The card page is opened asynchronously, so this waits until an intent is queued.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The URL is the card opening page on the test backend.
        assertEquals("http://127.0.0.1:8089/pages/card/open", next.getStringExtra("url"));
    }

    @Test
    public void loggedOutGatedRowsOpenLogin() {
        openMine();
        assertEquals("点击登录", text(R.id.mine_login));
        assertEquals(View.GONE, main.findViewById(R.id.ivNoEquityCard).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.flHasEquityCard).getVisibility());
        // While logged out, each listed row, including the header and the no-card image, must lead
        // to LoginActivity_kt; mine_rmwt, mine_sz, mine_ckxy, mine_xxbh and mine_cycx are not
        // gated here.
        int[] gated = {R.id.mine_login, R.id.mine_cjd, R.id.mine_ctb, R.id.mine_mkjl, R.id.mine_gappdz, R.id.mine_lyfk, R.id.mine_fxhy,
                R.id.ivNoEquityCard};
        for (int id : gated) assertEquals(LoginActivity_kt.class.getName(), clickAndNext(id));
    }

    @Test
    public void loggedInRowsOpenTheirScreens() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000003");
        openMine();
        // When logged in, the header click starts nothing.
        assertNull(clickAndNext(R.id.mine_login));
        assertEquals(CollectActivity.class.getName(), clickAndNext(R.id.mine_cjd));
        assertEquals(WrongActivity.class.getName(), clickAndNext(R.id.mine_ctb));
        assertEquals(MockRecordActivity.class.getName(), clickAndNext(R.id.mine_mkjl));
        assertEquals(AskActivity.class.getName(), clickAndNext(R.id.mine_lyfk));
        assertEquals(HotQuestionActivity.class.getName(), clickAndNext(R.id.mine_rmwt));
        assertEquals(SettingActivity.class.getName(), clickAndNext(R.id.mine_sz));
        assertEquals(AugreementActivity.class.getName(), clickAndNext(R.id.mine_ckxy));
        assertEquals(InfoProtectActivity.class.getName(), clickAndNext(R.id.mine_xxbh));

        // The rating row sends an ACTION_VIEW intent with a market URI for the app's own package
        // rather than starting an app screen.
        main.findViewById(R.id.mine_gappdz).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.evdevia.englishab", market.getDataString());
    }

    @Test
    public void rateWithoutMarketSaysSo() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000003");
        openMine();
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // market intent fails and the fragment must show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.mine_gappdz).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commonQueriesDialogOpensBothArticles() {
        openMine();
        main.findViewById(R.id.mine_cycx).performClick();
        // The click shows a dialog, which is taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both dialog entries go through RouterActivity with an article URL as TARGET.
        for (int id : new int[]{R.id.dialog_cycx1, R.id.dialog_cycx2}) {
            dialog.findViewById(id).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RouterActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra(RouterActivity.TARGET).startsWith("https://mp.weixin.qq.com/s?"));
        }
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareHandsServerPageToBoardAndReportsResult() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000004");
        MineFragment mine = openMine();
        // The share data arrives through an asynchronous request; clicking earlier would build the
        // board from empty data.
        TestSupport.await(() -> mine.getBean().getUrl() != null);
        // getOpenedBoard is static, so comparing it before and after the click proves the click
        // opened a new board.
        ShareAction before = ShareAction.getOpenedBoard();
        main.findViewById(R.id.mine_fxhy).performClick();
        ShareAction board = ShareAction.getOpenedBoard();
        assertNotSame(before, board);

        // The share payload is fetched again with blockingFirst so the board's title and
        // description can be compared with what the server sends.
        Map<?, ?> share = (Map<?, ?>) ApiClient.apiStores().getShare().blockingFirst().content;
        UMWeb web = (UMWeb) board.getMedia();
        assertEquals(share.get("title"), web.getTitle());
        assertEquals(share.get("content"), web.getDescription());
        assertTrue(board.getDisplayList().contains(SHARE_MEDIA.WEIXIN));

        // Sharing to WEIXIN fails in the test runtime; idling the main looper lets the result
        // callback post its failure toast.
        board.setPlatform(SHARE_MEDIA.WEIXIN).share();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }
}
