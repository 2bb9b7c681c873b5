/*
 * Displays the page named by the "url" extra in a WebView with JavaScript enabled. A plain
 * WebViewClient keeps navigation inside the view, and each received page title is copied into the
 * toolbar.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;

//新的WebView
public class NewWebviewActivity extends BaseActivity {

    @BindView(R.id.wbv_webView)
    WebView wbvWebView;


    @Override
    protected void initData() {

        wbvWebView.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes clicked links load in this WebView instead of handing them
        // to another app.
        wbvWebView.setWebViewClient(new WebViewClient());

        wbvWebView.setWebChromeClient(new TitleChromeClient());
        wbvWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NewWebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_web;
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            // Runs for each page with its document title, so the toolbar follows the current page.
            initToolBar(s, true);
        }
    }
}
