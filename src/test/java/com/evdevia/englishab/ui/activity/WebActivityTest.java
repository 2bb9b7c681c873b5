/*
 * Exercises the web page screen through its WebView shadow and the JavaScript bridge object the
 * screen registers. The tests cover loading, the title, pull-to-refresh and going back through
 * history. They also cover the bridge's navigation-bar, login, payment, image-saving and sharing
 * calls, the second web screen, and how the WebViewClient treats non-web links. Shadow callbacks
 * such as performSuccessfulPageLoadClientCallbacks report page loads that never really happen. The
 * main looper is idled wherever the screen applies a bridge call or load result later on the main
 * thread. Started screens are read in order from the activity's queue of started intents.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.util.ShareWechatUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.shareboard.SnsPlatform;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Served by the stub backend that the rule starts; the same URL is reused as a link target and
     * as a history entry across the tests.
     */
    private static final String PAGE = "http://127.0.0.1:8089/pages/article/art_a1";
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetClicks();
        app = RuntimeEnvironment.getApplication();
    }

    private WebActivity open(String url) {
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.Url, url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    private static ShareWechatUtils bridge(WebActivity page) {
        // The bridge is looked up by the name the activity registers it under, then cast to its
        // class so tests can call its methods the way page script would.
        return (ShareWechatUtils) web(page).getJavascriptInterface("shareWechatUtils");
    }

    private static String nextStarted(WebActivity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageLoadsWithTitleRefreshesAndGoesBackThroughHistory() {
        WebActivity page = open(PAGE);
        ShadowWebView web = web(page);
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        // Titles arrive only through the chrome client callback, which is called by hand because
        // no page really loads.
        web.getWebChromeClient().onReceivedTitle(page.findViewById(R.id.webview), "英语A级词汇高频考点梳理");
        assertEquals("英语A级词汇高频考点梳理", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

        SwipeRefreshLayout refresh = page.findViewById(R.id.swipeRefreshLayout);
        TestSupport.pullToRefresh(refresh);
        assertEquals(1, web.getReloadInvocations());
        // Reports the first load as finished, then loads a second URL and pushes both onto the
        // shadow history, so the first back press has a page to return to.
        web.performSuccessfulPageLoadClientCallbacks();
        ((WebView) page.findViewById(R.id.webview)).loadUrl(PAGE + "?next=1");
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "?next=1");
        shadowOf(Looper.getMainLooper()).idle();
        // Once the load callbacks have run on the main looper, the refresh spinner is off.
        assertFalse(refresh.isRefreshing());

        // With two history entries, the first back press goes back one page; with one entry left,
        // the second press closes the screen.
        page.onBackPressed();
        assertEquals(PAGE, ((WebView) page.findViewById(R.id.webview)).getUrl());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void toolbarButtonsFollowTheNavigationBarCall() {
        WebActivity page = open(PAGE);
        // The JSON hides the toolbar, asks the page to handle back itself, and adds a right-corner
        // link.
        bridge(page).setNavigationBar("{\"showNavigationBar\":false,\"listenBackEvent\":{\"backBtn\":true},"
                + "\"rightCorner\":{\"text\":\"分享\",\"linkUrl\":\"" + PAGE + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.getToolbar().getVisibility());
        TextView corner = page.findViewById(R.id.toolbar_subtitle);
        assertEquals("分享", corner.getText().toString());
        TestSupport.click(corner);
        // The corner link is sent through the router screen rather than loaded in place.
        assertEquals(RouterActivity.class.getName(), nextStarted(page));
        page.onBackPressed();
        // Because backBtn was set, back is passed to page script as a call to sendBackEvent
        // instead of going back.
        assertEquals("javascript:sendBackEvent()", web(page).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // A later call changes only the keys it names: the corner keeps its text and now requires
        // login.
        bridge(page).setNavigationBar("{\"enablePullToRefresh\":true,\"rightCorner\":{\"needLogin\":true}}");
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = page.findViewById(R.id.webview);
        // Scrolling down and then back to the top drives the refresh layout's enabling from the
        // WebView's scroll position.
        view.scrollTo(0, 40);
        view.scrollTo(0, 0);
        assertTrue(((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isEnabled());
        corner.performClick();
        // No user is logged in during this test, so the corner opens login.
        assertEquals(LoginActivity_kt.class.getName(), nextStarted(page));
    }

    @Test
    public void loggedInPageIsToldNotPaidAndPaymentsAnswerNotPaid() {
        TestSupport.login(app, "13800000001");
        WebActivity page = open(PAGE);
        ShadowWebView web = web(page);
        web.performSuccessfulPageLoadClientCallbacks();
        ((WebView) page.findViewById(R.id.webview)).loadUrl(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        // After a load finishes, a logged-in page is told through local storage that the user has
        // not paid.
        assertEquals("window.localStorage.setItem('user_isPay','false');", web.getLastEvaluatedJavascript());

        bridge(page).sendPay("{\"type\":\"ali\",\"payParams\":\"order=1\",\"payTxId\":\"tx1\"}");
        // The payment result arrives later; each poll advances the clock 200 ms and checks whether
        // the expected result call was loaded into the page.
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "javascript:sendPayResult('6001')".equals(web.getLastLoadedUrl());
        });
        bridge(page).sendPay("{\"type\":\"weixin\",\"appId\":\"wx1\",\"payParams\":\"{}\"}");
        // The second pay type ends in a toast and no result call is loaded.
        assertEquals("您尚未安装微信，建议您安装后再次发出申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeLoginCallsClearTheUserAndOpenLogin() {
        TestSupport.login(app, "13800000002");
        WebActivity page = open(PAGE);
        bridge(page).redirectLogin(PAGE);
        // redirectLogin logs the user out before opening login, and passes the page URL on as the
        // url extra.
        assertFalse(UserInfo.isLogin(page));
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity_kt.class.getName(), login.getComponent().getClassName());
        assertEquals(PAGE, login.getStringExtra("url"));

        bridge(page).relogin();
        assertEquals(LoginActivity_kt.class.getName(), nextStarted(page));
        // relogin queues two screens, login first and then main; each nextStarted call takes the
        // next one.
        assertEquals(MainActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void saveImageAsksForStorageOnceThenSendsToSettingsAndSavesWhenGranted() {
        String image = "http://127.0.0.1:8089/files/banner/bn_a1.png";
        WebActivity page = open(PAGE);
        bridge(page).saveImageToGallery(image);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        assertEquals("开启授权", confirm.getText().toString());
        confirm.performClick();
        // Simulates the system denying the request: -1 is PackageManager.PERMISSION_DENIED, and
        // 1035 is the request code the screen uses.
        page.onRequestPermissionsResult(1035, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});

        bridge(page).saveImageToGallery(image);
        confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        // After one denial, the dialog changes so that confirming sends the user to the app's
        // settings page.
        assertEquals("前往设置", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge(page).saveImageToGallery(image);
        // With storage granted, the save completes after the call returns, so the test waits for
        // the success toast.
        TestSupport.await(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bridgeShareOpensTheBoardAndReportsTheResult() {
        WebActivity page = open(PAGE);
        String content = "\"content\":{\"title\":\"A级真题\",\"desc\":\"d\",\"thumb\":\"t\",\"imgUrl\":\"i\",\"linkUrl\":\"" + PAGE + "\"}";
        bridge(page).shareCard("{\"type\":\"link\",\"providers\":[\"wechat\",\"copyLink\"]," + content + "}");
        ShareAction board = ShareAction.getOpenedBoard();
        // The board lists no stock platforms; the providers are exposed as buttons, and button 0
        // is the copy-link one.
        assertTrue(board.getDisplayList().isEmpty());
        SnsPlatform copy = board.getButtons().get(0);
        board.getShareboardclickCallback().onclick(copy, null);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the content's linkUrl on the clipboard.
        assertEquals(PAGE, clip.getText().toString());

        bridge(page).thirdPartySharing("{\"platform\":\"wechatFriend\",\"type\":\"link\"," + content + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // Direct sharing to the named platform reports failure in a toast once the main looper
        // runs.
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newWebviewLoadsThePageWithItsTitle() {
        WebActivity from = open(PAGE);
        // The helper only queues the intent; the screen is built from that intent next.
        NewWebviewActivity.start(from, PAGE);
        NewWebviewActivity page = Robolectric.buildActivity(NewWebviewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        WebView view = page.findViewById(R.id.wbv_webView);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "阅读理解三步解题法");
        assertEquals("阅读理解三步解题法", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private static WebResourceRequest request(String url) {
        // Only the URL varies; the other methods describe a user-started GET of the main frame.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void appLinksLeaveThePageForTheirAppAndWebLinksStay() {
        WebActivity page = open(PAGE);
        WebView view = page.findViewById(R.id.webview);
        WebViewClient client = web(page).getWebViewClient();
        String pay = "alipays://platformapi/startapp?appId=20000067";
        // A non-web scheme is handled by the screen: the client returns true and starts a view
        // intent carrying the same link.
        assertTrue(client.shouldOverrideUrlLoading(view, request(pay)));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(pay, next.getDataString());
        // tel links open the dialer rather than placing a call.
        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:4000000000")));
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        // Other app schemes are also kept out of the WebView; returning true means the WebView
        // does not load them.
        assertTrue(client.shouldOverrideUrlLoading(view, request("bilibili://video/1")));
        // Links on the served site return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(view, request(PAGE + "?next=1")));
    }
}
