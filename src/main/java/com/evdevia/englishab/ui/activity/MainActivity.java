/*
 * Hosts the app's three bottom tabs as fragments that are created on first use inside
 * R.id.container and switched by show/hide rather than replaced. initData binds the views and,
 * outside browse mode, starts push, OAID lookup and a delayed ad init, then builds the tab arrays
 * and shows tab 0. The first window focus runs one update check, and its result may open an update
 * dialog. onNewIntent reselects a tab from the "position" extra, and a second back press within
 * two seconds exits the app through AppManager.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevia.englishab.R;
import com.evdevia.englishab.api.ApiCallback;
import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.AppManager;
import com.evdevia.englishab.bean.oldbeans.UpdateBean;
import com.evdevia.englishab.ui.fragment.HomeNewFragment;
import com.evdevia.englishab.ui.fragment.HotPointFragment;
import com.evdevia.englishab.ui.fragment.MineFragment;
import com.evdevia.englishab.util.ADManager;
import com.evdevia.englishab.util.ApkDownloadTaskUtils;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.PushHelper;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.StringUtils;
import com.evdevia.englishab.util.SystemUtils;
import com.evdevia.englishab.util.ToastUtil;
import com.evdevia.englishab.widget.AsnTabButton;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 描述：主界面
 */

public class MainActivity extends BaseActivity implements AsnTabButton.OnBottomTabClickListener {
    private RelativeLayout rl_ad;
    private ImageView ivBrowse;
    private AsnTabButton[] mTabButtons;
    private Fragment[] fragments;
    boolean isFirstLogin = true;

    /**
     * Starts a fresh task that holds only this activity; FLAG_ACTIVITY_CLEAR_TASK takes effect
     * only when combined with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as start(Context) but also carries a "type" string extra.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets no task flags; when this intent reaches onNewIntent, "position" picks the tab, and a
     * missing or out-of-range value falls back to tab 0.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        setApplication();
        initTabs();
        mRxManager.on("login_success", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        mRxManager.on("logout", new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
        registerSensorProperties();
        initTabs();
        // Relies on initTabs having filled fragments and mTabButtons; every fresh start opens on
        // the home tab.
        tabClick(0);
    }

    private void registerSensorProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$app_name", "英语AB级小牛题库");
            properties.put("$app_id", "com.evdevia.englishab");
            properties.put("$app_version", "1.2.1");
            properties.put("platform_type", "android");
            properties.put("device_id", SystemUtils.getUniqueDeviceID());
            properties.put("channel", SystemUtils.getChannelId(this));
            properties.put("current_direction", AppConfig.SUBJECT_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the browse button and the ad container and initialises LitePal in both modes. In
     * browse mode it only shows the browse button, so push, OAID and ads are not initialised.
     */
    private void setApplication() {
        ivBrowse = findViewById(R.id.iv_browse);
        rl_ad = findViewById(R.id.rl_ad);
        ivBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves browse mode by returning to WelcomeActivity with the true flag and
                // closing this screen.
                WelcomeActivity.start(MainActivity.this, true);
                finish();
            }
        });

        LitePal.initialize(this);
        if (AppConfig.isBrowseMode(this))
            ivBrowse.setVisibility(View.VISIBLE);
        else {
            ivBrowse.setVisibility(View.GONE);
            // Push is initialised only in the main process, and on a background thread so the UI
            // thread is not blocked.
            if (PushHelper.isMainProcess(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushHelper.init(getApplicationContext());
                    }
                }).start();
            }
            Tencent.setIsPermissionGranted(true);
            initKefu();
            // AppConfig.OAID is written only when a supplier exists and reports support; otherwise
            // it keeps whatever value it had.
            MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (idSupplier != null && idSupplier.isSupported()) {
                        AppConfig.OAID = idSupplier.getOAID();
                    }
                }
            });
            // A Handler created on the UI thread posts to the main looper, so initAd runs on the
            // UI thread 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAd();
                }
            }, 500);
        }
    }

    private void initAd() {
        // The result callback is empty, so neither success nor failure changes anything here.
        ADManager.initAd(success -> {});
    }

    //下载Apk
    public void download(String path, String version) {
        // Shows a progress dialog before any work; a blank path just hides it again.
        showProgressDialog();
        if (!StringUtils.isBlank(path)) {
            ApkDownloadTaskUtils taskUtils = new ApkDownloadTaskUtils(path, "topic");
            taskUtils.setProgressListener(new ApkDownloadTaskUtils.ProgressListener() {
                @Override
                public void onFilePath(String filepath, String fileName) {
                    hideProgressDialog();
                    // Per-subject preferences, named "db" plus AppConfig.SUBJECT_OPENID, record
                    // the downloaded file's version, path and name.
                    SharedPreferencesUtils sp1 = new SharedPreferencesUtils(MainActivity.this
                            , "db" + AppConfig.SUBJECT_OPENID);
                    sp1.put("version", version);
                    sp1.put("path", filepath);
                    sp1.put("dbName", fileName);
                    // Only a missing or zero allNum is set to 30; an existing value such as 50 is
                    // kept.
                    if (sp1.getInt("allNum", 0) == 0)
                        sp1.put("allNum", 30);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(Intent data) {
                }

                @Override
                public void onFail() {
                    hideProgressDialog();
                    // The toast is posted through runOnUiThread, so it shows even if the callback
                    // runs on a worker thread.
                    runOnUiThread(() -> ToastUtil.INSTANCE.showToastShort(MainActivity.this, "下载失败"));
                }

            });
            taskUtils.execute();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag makes the update check run only on this instance's first focus gain, not on
        // every later focus change.
        if (isFirstLogin) {
            isFirstLogin = false;
            getUpdateRequest();
        }
    }

    private void getUpdateRequest() {
        //检查更新
        addSubscription(apiStores().getAppInfo(),
                new ApiCallback<HttpResponse>(this) {
                    @Override
                    public void onSuccess(String model) {
                        Type type = new TypeToken<UpdateBean>() {
                        }.getType();
                        // The raw response string is parsed into UpdateBean. The dialog appears
                        // only when isIsAppCanUpdate is true, and isIsAppNeedUpdate is passed on
                        // as its first flag.
                        UpdateBean bean = new Gson().fromJson(model, type);
                        if (bean.isIsAppCanUpdate()) {
                            DialogUtils.updateDialog(MainActivity.this,
                                    bean.isIsAppNeedUpdate(), null, bean.getAppUpdateUrl(),
                                    bean.getAppCanUpdateVersion(),
                                    bean.getAppCanUpdateContent());
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // fragments is null until initTabs runs. -1 marks a missing extra, and a position such as
        // 5 with three fragments falls back to tab 0.
        if (!StringUtils.isBlank(fragments)) {
            int position = getIntent().getIntExtra("position", -1);
            if (position != -1 && position < fragments.length) {
                tabClick(position);
            } else {
                tabClick(0);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts "refresh" on every resume so that subscribers can reload their data.
        mRxManager.post("refresh", "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不调用 super，不保存状态
    }

    @Override
    protected int getLayoutId() {
        return com.evdevia.englishab.R.layout.activity_main;
    }

    @Override
    public void tabClick(int position) {

        // Builds one transaction: it shows the chosen fragment, adding it to the container first
        // if needed, and hides every other fragment already created. It then marks only the
        // matching tab button as selected.
        if (!StringUtils.isBlank(fragments)) {
            // position must lie in 0..2; a larger index throws ArrayIndexOutOfBoundsException.
            if (fragments[position] == null)
                fragments[position] = initFragment(position);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft1 = fm.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                if (i == position) {
                    if (fragments[i].isAdded()) {
                        ft1.show(fragments[i]);
                    } else {
                        ft1.add(R.id.container, fragments[i]).show(fragments[i]);
                    }
                } else {
                    if (fragments[i] != null)
                        ft1.hide(fragments[i]);
                }
            }
            // Commits immediately and tolerates state loss, so a tab switch after the state is
            // saved does not throw.
            ft1.commitNowAllowingStateLoss();
            for (int i = 0; i < mTabButtons.length; i++) {
                mTabButtons[i].setselect(i == position);
            }
        }
    }

    private void initTabs() {
        // Each call replaces both arrays, and the fragments array takes its length from the three
        // buttons.
        mTabButtons = new AsnTabButton[3];
        fragments = new Fragment[mTabButtons.length];
        // 设置Tab选项
        mTabButtons[0] = findViewById(R.id.tabbutton_home);
        mTabButtons[1] = findViewById(R.id.tabbutton_recommend);
        mTabButtons[2] = findViewById(R.id.tabbutton_mine);
    }

    /**
     * 得到对应的主界面的fragment
     */
    private Fragment initFragment(int position) {
        Fragment fragment = null;
        // 0, 1 and 2 map to HomeNewFragment, HotPointFragment and MineFragment; any other index
        // yields an empty plain Fragment.
        switch (position) {
            case 0:
                fragment = new HomeNewFragment();
                break;
            case 1:
                fragment = new HotPointFragment();
                break;
            case 2:
                fragment = new MineFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }

        return fragment;
    }

    /**
     * Stays true for two seconds after a first back press; the Timer thread resets it.
     */
    private boolean mBackKeyPressed;

    @Override
    public void onBackPressed() {
        if (!mBackKeyPressed) {
            showToast("再按一次退出程序");
            mBackKeyPressed = true;
            // Each first press starts its own Timer, which clears the flag after 2000 ms and then
            // cancels itself to end its thread. For example, presses at 0 ms and 1500 ms exit the
            // app, while presses at 0 ms and 2500 ms only show the toast again.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                    timer.cancel();
                }
            }, 2000);
        } else {
            //退出
            AppManager.getAppManager().AppExit(this, false);
        }
    }

    /*
     * 友盟分享回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initKefu() {
    }
}
