/*
 * Shows the web page named by the "url" extra in a ScrollWebView and connects it to native
 * features. initData reads the URL, and initWeb sets up the view and installs the chrome and view
 * clients. Page script reaches native code through the shareWechatUtils interface, and native code
 * calls page functions such as sendBackEvent and sendPayResult through javascript: URLs. A file
 * chooser request is kept in mUploadMessageForAndroid5, goes through a permission dialog to the
 * image picker or video capture, is answered in onActivityResult and is then cleared.
 * setTitleDetail applies a JSON page config whose flags are read later by the back, refresh and
 * toolbar handlers.
 */
package com.evdevia.englishab.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.FileUtils;
import com.evdevia.englishab.util.GlideUtils;
import com.evdevia.englishab.util.PermissionUtils;
import com.evdevia.englishab.util.ShareWechatUtils;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.StringUtils;
import com.evdevia.englishab.util.SystemUtils;
import com.evdevia.englishab.util.ToastUtil;
import com.evdevia.englishab.widget.ScrollWebView;
import com.quick.qt.spm.SpmAgent;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra key shared by start, which writes it, and initData, which reads it.
     */
    public static final String Url = "url";
    private String url;
    @BindView(R.id.webview)
    ScrollWebView webview;
    @BindView(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;
    @BindView(R.id.toolbar_subtitle_img)
    ImageView toolbarSubtitleImg;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MyX5WebChromeClient webChromeClient;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Holds the page's pending file chooser callback from the moment a picker is launched until
     * onActivityResult answers it. It is set back to null after each answer, so
     * uploadMessageForAndroid5 ignores any later result.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private Uri imageUri;
    /**
     * Request codes that onActivityResult uses to tell the image picker result from the video
     * capture result.
     */
    public static final int TAKE_PHOTO = 11111;
    public static final int VIDEO = 6782;
    /**
     * One MATCH_PARENT params object, used both for the fullscreen view inside its holder and for
     * the holder inside the window decor.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Set by the page's rightCorner config; when true, a toolbar tap also calls the page's
     * sendBackEvent('rightClick').
     */
    boolean listenClickEvent;
    private String titles;
    private boolean backBtn;
    private String linkUrl;
    /**
     * Pull-to-refresh state chosen by the page; the scroll listener in initWeb restores it
     * whenever scrolling settles.
     */
    boolean isRefresh;
    private boolean needLogin;
    /**
     * Single-permission arrays: camera for video capture, external storage for picking and saving
     * images.
     */
    private String[] permissions = {Manifest.permission.CAMERA};
    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Both the camera and the storage requests use this one code; PermissionUtils routes the
     * result to the listener that was registered.
     */
    private static final int REQUEST_CODE = 1035;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(Url, url);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results must reach PermissionUtils, or the granted and denied listeners passed to
        // requestPermissions would never run.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(Url);
        initWeb();
        // A pull reloads the page, and onPageFinished stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> webview.reload());
        //监听支付结果
        mRxManager.on("pay_status", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets webview to null, so a payment event that arrives during
                        // teardown is dropped here.
                        if (webview != null) {
                            String javascriptUrl = "javascript:sendPayResult('" + (String) o + "')";
                            webview.loadUrl(javascriptUrl);
                        }
                    }
                }, 1000);
            }
        });
    }

    @OnClick({R.id.toolbar_subtitle, R.id.toolbar_subtitle_img})
    public void onViewClicked(View view) {
        // The text and the icon in the toolbar share a single handler.
        switch (view.getId()) {
            case R.id.toolbar_subtitle:
            case R.id.toolbar_subtitle_img:
                // needLogin takes precedence: when it is set, neither the page click event nor
                // linkUrl is used.
                if (needLogin == true) {
                    LoginActivity_kt.instance.start(this);
                } else {
                    if (listenClickEvent == true) {
                        webview.loadUrl("javascript:sendBackEvent('rightClick')");
                    }
                    // This is not an else branch, so a tap can both notify the page and open
                    // linkUrl.
                    if (!StringUtils.isBlank(linkUrl)) {
                        RouterActivity.start(this, linkUrl);
                    }
                }
                break;
        }
    }


    private void setStatusBarVisibility(boolean visible) {
        // The mask is always FLAG_FULLSCREEN. visible=true passes flags 0, which clears
        // fullscreen; visible=false sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Handles fullscreen video, page titles and file input requests for the WebView.
     */
    public class MyX5WebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Fullscreen video is forced to landscape, and onHideCustomView switches back to
            // portrait.
            showCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomViews();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is stored and passed to initToolBar each time the WebView reports
            // one.
            titles = title;
            initToolBar(title, true);

        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            // Returning true means this activity now owns filePathCallback. Every path below
            // either answers it or hands it to setPic or setVideo.
            return true;
        }

        private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, FileChooserParams mFileChooserParams) {
            List<String> acceptType = Arrays.asList(mFileChooserParams.getAcceptTypes());
            if (acceptType.contains("video/*")) {
                if (ActivityCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    setVideo(uploadMsg);
                } else {
                    SharedPreferencesUtils sp = new SharedPreferencesUtils(WebActivity.this, "permission");
                    // camera_sp records that the request dialog was shown before. In that case the
                    // user is sent to the settings dialog, and the upload is cancelled at once.
                    if (sp.getBoolean("camera_sp", false) == true) {
                        DialogUtils.customDialog(WebActivity.this, "权限申请", "为保证你正常使用拍照、录制视频等功能，请前往应用权限设置开启相机及存储访问权限", "前往设置", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SystemUtils.toSelfSetting(WebActivity.this);
                            }
                        }, null, 5);
                        // Answering null right away keeps the page from waiting while the user is
                        // in system settings.
                        uploadMsg.onReceiveValue(null);
                    } else {
                        // The flag is written before the user answers, so pressing the refuse
                        // button also counts as having asked.
                        sp.put("camera_sp", true);
                        DialogUtils.customDialog(WebActivity.this, "“计算机二级宝典”想访问您的相机？", "方便您提供所需的资料", "同意", "拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionUtils.requestPermissions(WebActivity.this, REQUEST_CODE, permissions, new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        setVideo(uploadMsg);
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        uploadMsg.onReceiveValue(null);
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The refuse button ends the chooser request with null.
                                uploadMsg.onReceiveValue(null);
                            }
                        }, 5);
                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(WebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setPic(uploadMsg);
                } else {
                    SharedPreferencesUtils sp = new SharedPreferencesUtils(WebActivity.this, "permission");
                    if (sp.getBoolean("storage_sp", false) == true) {
                        DialogUtils.customDialog(WebActivity.this, "权限申请", "为保证你正常使用图片上传功能，请前往应用权限设置开启存储访问权限", "前往设置", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SystemUtils.toSelfSetting(WebActivity.this);
                            }
                        }, null, 5);
                        uploadMsg.onReceiveValue(null);
                    } else {
                        sp.put("storage_sp", true);
                        DialogUtils.customDialog(WebActivity.this, "“计算机二级宝典”想访问您的照片？", "方便您提供所需的资料", "同意", "拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PermissionUtils.requestPermissions(WebActivity.this, REQUEST_CODE, permission, new PermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        setPic(uploadMsg);
                                    }

                                    @Override
                                    public void onPermissionDenied() {
                                        uploadMsg.onReceiveValue(null);
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadMsg.onReceiveValue(null);
                            }
                        }, 5);
                    }
                }
            }

        }
    }

    /**
     * 视频全屏容器
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            // A black background behind the fullscreen video hides the page underneath.
            super(context);
            this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Every touch is consumed, so taps never reach the views below the overlay.
            return true;
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The holder is added straight to the window decor so that it covers the toolbar and the
        // status bar area as well as the WebView.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }


    // 隐藏视频全屏
    private void hideCustomViews() {
        // Makes hiding safe when nothing is shown, for example after a rejected second request.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView the fullscreen view is gone so it can restore inline playback.
        customViewCallback.onCustomViewHidden();
        webview.setVisibility(View.VISIBLE);
    }


    private void setPic(ValueCallback<Uri[]> uploadMsg) {
        // Stores the callback; the TAKE_PHOTO branch of onActivityResult answers it.
        mUploadMessageForAndroid5 = uploadMsg;
        // Opens a single-choice picker that also offers the camera and preview. It reports back
        // under TAKE_PHOTO with paths in "select_result".
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, TAKE_PHOTO); // 打开相册
    }

    private void setVideo(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop after 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // If no app can record video, the request is answered with null and cleared instead of
        // being left pending.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, VIDEO);

        } else {
            uploadMsg.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }


    private void initWeb() {
        SpmAgent.attach(webview);
        WebSettings webSetting = webview.getSettings();
        webSetting.setDomStorageEnabled(true);
        webview.loadUrl(url);
        // Page script can call methods of ShareWechatUtils through the global object
        // shareWechatUtils.
        webview.addJavascriptInterface(new ShareWechatUtils(this), "shareWechatUtils");
        webChromeClient = new MyX5WebChromeClient();
        webview.setWebChromeClient(webChromeClient);
        MyX5WebViewClient myX5WebViewClient = new MyX5WebViewClient();
        webview.setWebViewClient(myX5WebViewClient);
        // 自适应屏幕
        webSetting.setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // An https page may not load any http subresources.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // When the scroll state is 0, the page's isRefresh choice is applied again. Any other
        // state turns off the refresh gesture, so a swipe during scrolling cannot start a reload.
        webview.setOnScrollListener(scrollState -> {
            if (scrollState == 0) {
                swipeRefreshLayout.setEnabled(isRefresh);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same order as onBackPressed: the page handles it,
        // then WebView history, then finishing.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (backBtn == true) {
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            webview.loadUrl("javascript:sendBackEvent()");
                        }
                    });
                } else {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        // The caller receives RESULT_OK whenever the activity closes through back
                        // navigation.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // With backBtn set, the page decides what back means, and the activity never finishes
        // itself here.
        if (backBtn == true) {
            webview.loadUrl("javascript:sendBackEvent()");
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class MyX5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().startsWith("weixin:")) {
                // Checks whether the app is installed and shows a toast instead of starting an
                // intent that nothing could handle.
                if (WXAPIFactory.createWXAPI(WebActivity.this, null).isWXAppInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(intent);
                } else {
                    ToastUtil.INSTANCE.showToastShort(WebActivity.this, "您尚未安装微信，建议您安装后重试");
                }
                return true;
            } else if (request.getUrl().toString().startsWith("alipay:") || request.getUrl().toString().startsWith("alipays:")) {

                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            } else if (request.getUrl().toString().startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, request.getUrl());
                // NEW_TASK starts the dialer as a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (request.getUrl().toString().startsWith("mqqwpa:")) {
                // The URL is consumed whether or not the client is available, so nothing loads in
                // the page when it is missing.
                if (SystemUtils.isQQClientAvailable(WebActivity.this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                }
                return true;
            }else if (request.getUrl().toString().startsWith("computerrank:")) {
                // The full computerrank: URL is passed to RouterActivity, which handles in-app
                // routing.
                RouterActivity.start(WebActivity.this, request.getUrl().toString());
                return true;
            }else if(request.getUrl().toString().startsWith("bilibili:")){
                // The URL is trimmed before parsing. If no app handles it, a chooser opens the
                // site's https home page instead.
                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString().trim()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent1=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bilibili.com/"));
                    startActivity(Intent.createChooser(intent1, "请选择一个应用来打开视频"));
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the pull-to-refresh spinner that the swipe listener started.
            swipeRefreshLayout.setRefreshing(false);
            if (UserInfo.isLogin(WebActivity.this)) {
                // Only for a logged-in user, the flag is written to localStorage as a string. For
                // example, USER_ISPAY false runs setItem('user_isPay','false').
                boolean isPay= AppConfig.USER_ISPAY;
                webview.evaluateJavascript("window.localStorage.setItem('user_isPay','" + isPay + "');", null);

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // JavaScript is turned on in onResume and off in onStop, so page scripts run only
            // while the activity is in the foreground.
            webview.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy. The try block lets super.onDestroy
        // run even if teardown throws, and setting webview to null stops the delayed pay callback.
        try {
            SpmAgent.detach();
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        } catch (Exception e) {
            Log.e("X5WebViewActivity", e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Answers the pending chooser with the URI from the result intent. It is used for request
     * codes 1 and 2.
     */
    public void uploadMessageForAndroid5(Intent intent, int resultCode) {
        // No pending callback means the result came too late or was already answered, so it is
        // ignored.
        if (null == mUploadMessageForAndroid5) {
            return;
        }
        Uri uri = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        if (uri != null) {
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
        } else {
            // A cancelled or empty result is sent as an empty array rather than null.
            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
        }
        mUploadMessageForAndroid5 = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Codes 1 and 2 take the generic path that reads intent.getData().
            case 1:
            case 2:
                uploadMessageForAndroid5(intent, resultCode);
                break;
            case TAKE_PHOTO:
                // The first path in "select_result" is turned into a file: URI for the page.
                if (Activity.RESULT_OK == resultCode) {
                    if (intent != null) {
                        ArrayList<String> result = intent.getStringArrayListExtra("select_result");
                        File file = new File(result.get(0));
                        Uri uri = Uri.fromFile(file);
                        if (null != uri) {
                            Uri[] results = new Uri[]{uri};
                            mUploadMessageForAndroid5.onReceiveValue(results);
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        }
                    }
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = null;
                break;
            case VIDEO:
                if (Activity.RESULT_OK == resultCode) {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (null != uri) {
                            Uri[] results = new Uri[]{uri};
                            mUploadMessageForAndroid5.onReceiveValue(results);
                        } else {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        }
                    } else {
                        // A successful capture that returns no intent is answered with imageUri.
                        Uri[] results = new Uri[]{imageUri};
                        mUploadMessageForAndroid5.onReceiveValue(results);
                    }
                } else {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                }
                // Cleared after every video result, so a repeated result cannot answer the same
                // callback twice.
                mUploadMessageForAndroid5 = null;
                break;
        }
    }

    /**
     * Broadcasts a media scan request for imageUri so the gallery picks up the file.
     */
    private void updatePhotos() {
        // 通知相册更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imageUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Parses a JSON page config in which every key is optional, and absent keys keep their earlier
     * values. For example, {"rightCorner":{"icon":"x.png","needLogin":true}} shows the icon and
     * makes a tap open login.
     */
    public void setTitleDetail(String jsonStr) {
        JsonObject json = (JsonObject) new JsonParser().parse(jsonStr);
        if (json.get("listenBackEvent") != null) {
            JsonObject object = json.get("listenBackEvent").getAsJsonObject();
            // When listenBackEvent is present, it must contain backBtn; that value decides whether
            // back presses go to the page.
            backBtn = object.get("backBtn").getAsBoolean();
        }
        if (json.get("showNavigationBar") != null) {
            boolean isShowBar = json.get("showNavigationBar").getAsBoolean();
            isShowBar(isShowBar);
        }
        if (json.get("enablePullToRefresh") != null) {
            // Stored so the scroll listener can restore the same setting after each scroll.
            isRefresh = json.get("enablePullToRefresh").getAsBoolean();
            enablePullToRefresh(isRefresh);
        }
        if (json.get("rightCorner") != null) {
            JsonObject object = json.get("rightCorner").getAsJsonObject();
            if (object.get("text") != null) {
                // View changes go to the main thread, so this method can be called from any
                // thread.
                runOnUiThread(() -> {
                    toolbarSubtitleImg.setVisibility(View.GONE);
                    toolbarSubtitle.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setText(object.get("text").getAsString());
                });


            } else if (object.get("icon") != null) {
                runOnUiThread(() -> {
                    toolbarSubtitleImg.setVisibility(View.VISIBLE);
                    toolbarSubtitle.setVisibility(View.GONE);
                    GlideUtils.loadImage(WebActivity.this, object.get("icon").getAsString(), toolbarSubtitleImg);
                });

            }
            // These three fields are read regardless of whether text or an icon was shown.
            if (object.get("linkUrl") != null) {
                linkUrl = object.get("linkUrl").getAsString();
            }
            if (object.get("needLogin") != null) {
                needLogin = object.get("needLogin").getAsBoolean();
            }
            if (object.get("listenClickEvent") != null) {
                listenClickEvent = object.get("listenClickEvent").getAsBoolean();
            }
        }
    }

    private void isShowBar(boolean isShowBar) {
        // Posting to the toolbar makes the visibility change run on the main thread.
        getToolbar().post(() -> {
            if (isShowBar == true) {
                getToolbar().setVisibility(View.VISIBLE);
            } else {
                getToolbar().setVisibility(View.GONE);
            }
        });
    }

    private void enablePullToRefresh(boolean isRefresh) {
        // Posted to the view so the change runs on the main thread, like the other config setters.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setEnabled(isRefresh);
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Clears all web storage, including the user_isPay item written in onPageFinished, then
        // local user info. It posts the "logout" event and opens the main screen followed by the
        // login screen.
        WebStorage.getInstance().deleteAllData();
        UserInfo.clearUserInfo(this);
        mRxManager.post("logout", "");
        MainActivity.start(this);
        LoginActivity_kt.instance.start(this);
    }

    /**
     * Saves the image at url after a storage permission check. It shares the storage_sp flag with
     * the file chooser, so the request dialog appears only once across both features, and a denied
     * request saves nothing.
     */
    public void setPermission(String url) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            savePhoto(url);
        } else {
            SharedPreferencesUtils sp = new SharedPreferencesUtils(WebActivity.this, "permission");
            if (sp.getBoolean("storage_sp", false) == true) {
                DialogUtils.customDialog(WebActivity.this, "权限申请", "为保证您可以正常保存图片，请前往应用权限设置开启存储访问权限", "前往设置", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SystemUtils.toSelfSetting(WebActivity.this);
                    }
                }, null, 5);
            } else {
                sp.put("storage_sp", true);
                DialogUtils.customDialog(this, "“计算机二级宝典”想访问您的照片", "方便您进行图片存储", "开启授权", "取消授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionUtils.requestPermissions(WebActivity.this, REQUEST_CODE, permission, new PermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                savePhoto(url);
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        });

                    }
                }, null, 5);
            }
        }
    }

    /**
     * Runs on the main thread and uses FileUtils.isGif to choose between the GIF and the normal
     * image save.
     */
    private void savePhoto(String url) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.isGif(url)) {
                    FileUtils.setGif(url,WebActivity.this);
                } else {
                    FileUtils.setNormal(url,WebActivity.this);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
