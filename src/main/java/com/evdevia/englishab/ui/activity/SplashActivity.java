/*
 * Decides where the user goes after the splash screen. A duplicate launcher start on an existing
 * task closes at once. Logged-in users first fetch VIP status: ad-free users continue immediately,
 * and others start ad SDK init. Logged-out users wait for a 1.5 s countdown. startApp then routes
 * to WelcomeActivity until the agreement is accepted, then to discipline selection if none is
 * stored, and otherwise to MainActivity.
 */
package com.evdevia.englishab.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.ui.GlobalViewModel;
import com.evdevia.englishab.util.ADManager;
import com.evdevia.englishab.util.AdAccessManager;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;
import com.evdevia.englishab.util.StringUtils;
import com.umeng.message.PushAgent;

import kotlin.Unit;

public class SplashActivity extends BaseActivity {


    private SharedPreferencesUtils sp, sharedPreferencesUtils;
    private RelativeLayout rl_ad;
    private GlobalViewModel viewModel;
    /**
     * Runs for 1500 ms in total; the 1000 ms ticks do nothing, and only onFinish advances the app.
     * onDestroy cancels it so that it cannot fire after the activity is gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            startApp();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        rl_ad = findViewById(R.id.rl_ad);
        // When the app is already running and the launcher sends MAIN/LAUNCHER again, finishing
        // here returns the user to the existing task instead of restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        viewModel = BaseApplication.getInstance().getGlobalViewModel();
        sp = new SharedPreferencesUtils(this, "select_type_new20260912");
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "welcome");
        if (UserInfo.isLogin(this)) {
            // 登录状态下：先获取VIP状态，再决定广告展示
            PushAgent.getInstance(this).onAppStart();
            // The lambda runs once VIP status has been fetched. It returns Unit.INSTANCE because
            // it implements a Kotlin function type.
            AdAccessManager.INSTANCE.prefetchVipStatus(this, () -> {
                if (AdAccessManager.isAdFree()) {
                    // VIP/会员状态，跳过广告
                    startApp();
                } else {
                    // 非VIP，正常显示广告
                    initAd();
                }
                return Unit.INSTANCE;
            });
        } else {
            countDownTimer.start();
        }
    }

    private void initAd() {
        Log.e("EnglishAd DEBUG", "initAd via ADManager, provider=mimo");
        // If init fails, startApp runs directly, so the splash never stalls on the ad SDK.
        ADManager.initAd(success -> {
            Log.e("EnglishAd DEBUG", "ADManager.initAd success=" + success);
            if (success) {
                if ("mimo".equals("mimo")) {
                    // 直接进入首页
                    startApp();
                } else {
                    showAdSplash(SplashActivity.this);
                }
            } else {
                // 初始化失败，直接进入首页
                startApp();
            }
        });
    }

    private void showAdSplash(Context context) {
        Log.e("EnglishAd DEBUG", "showAdSplash provider=mimo");
        // startApp runs whatever the result, so the ad outcome never blocks navigation.
        ADManager.showAdSplash((Activity) context, null, rl_ad, result -> {
            Log.e("EnglishAd DEBUG", "showAdSplash callback result=" + result);
            // 不管广告展示状态如何，都进入主界面
            startApp();
        });
    }

    /**
     * 将 View 从父容器中移除
     */
    private void removeFromParent(View view) {
        // Ignores a null view and detaches the view only when its parent is a ViewGroup.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private void startApp() {
        // An agree value above 0 means the welcome agreement was accepted, while 0 or a missing
        // value leads to WelcomeActivity. For example, agree 1 with a stored localDiscipline opens
        // MainActivity with type "splash", and agree 1 with a blank one opens
        // SelectDisciplineActivity.
        if (new SharedPreferencesUtils(this, "welcome").getInt("agree", 0) > 0) {
            if (!StringUtils.isBlank(SpStore.INSTANCE.getLastDiscipline(this).getString("localDiscipline", ""))) {
                MainActivity.start(this, "splash");
            } else {
                SelectDisciplineActivity.instance.start(this);
            }
        } else {
            WelcomeActivity.start(this);
        }
        // Finishing keeps the splash off the back stack, whichever callback (countdown, VIP or ad)
        // reached startApp.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending countdown from calling startApp on a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
