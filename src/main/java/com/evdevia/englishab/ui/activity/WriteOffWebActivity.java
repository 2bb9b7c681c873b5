/*
 * Shows the account write-off terms in a WebView and sends the write-off request. initData sets up
 * and loads the page and links the submit button to the checkbox. JavaScript is turned on in
 * onResume and off in onStop, and onDestroy releases the WebView. A successful request clears
 * local user data, posts a "logout" event and opens the result screen.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.api.ApiCallback;
import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.util.ShareWechatUtils;
import com.evdevia.englishab.widget.SubmitButton;

/**
 * @Description: 注销协议
 */
public class WriteOffWebActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.cb_service)
    CheckBox cbService;

    @BindView(R.id.tv_write_off)
    SubmitButton tvWriteOff;

    public static void start(Context context) {
        Intent intent = new Intent(context, WriteOffWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected void initData() {
        initToolBar("注销协议", true);
        // 开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // H5调用native方法
        webView.addJavascriptInterface(new ShareWechatUtils(this), "shareWechatUtils");
        webView.loadUrl("https://protocol.example/universalPage/protocol/?type=LOGOUT&from=com.evdevia.englishab" );
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        tvWriteOff.initLinked(cbService);
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
                // Setting the field to null makes the null checks in onResume and onStop skip a
                // destroyed view.
                webView = null;
            }
        } catch (Exception e) {
            Log.e("X5WebViewActivity", e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // JavaScript is on only while the screen is between onResume and onStop.
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    @OnClick(R.id.tv_write_off)
    public void onViewClicked() {
        addSubscription(apiStores().setWriteOff(), new ApiCallback<HttpResponse>(this) {
            @Override
            public void onSuccess(String model) {
                // On success the session is cleared and "logout" is posted before the main screen
                // opens. The result screen is started last, so it is the final screen launched.
                WriteOffWebActivity.this.showToast("注销账号成功");
                UserInfo.clearUserInfo(WriteOffWebActivity.this);
                mRxManager.post("logout", "");
                MainActivity.start(WriteOffWebActivity.this);
                WebStorage.getInstance().deleteAllData();
                WriteOffResultActivity.start(WriteOffWebActivity.this);
            }
        });
    }

}
