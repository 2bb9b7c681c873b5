/*
 * Completes sign-in with an SMS code for a phone number passed in by the caller. The number, an
 * optional url and a userType flag arrive as Intent extras, and userType shows or hides the
 * invitation-code row. The code button asks the server to send a code and starts its countdown on
 * success. The login button sends the number, the code and any invitation code, stores the
 * returned user info, posts login_success, opens the url if one was given, and then finishes.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.api.ApiCallback;
import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.oldbeans.UserInfoBean;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.StringUtils;
import com.evdevia.englishab.widget.CountButton;
import com.evdevia.englishab.widget.SubmitButton;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginOtherActivity extends BaseActivity {
    @BindView(R.id.getCode)
    CountButton getCode;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.tv_login)
    SubmitButton tvLogin;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_yq)
    EditText etYq;
    @BindView(R.id.rl_yq)
    RelativeLayout rlYq;

    /**
     * Created in initData under the name recommendedSwitch, and null until then.
     */
    private SharedPreferencesUtils recommendedSp;

    /**
     * Sets no url extra, so after a successful login the screen just finishes without opening a
     * page.
     */
    public static void start(Context context, boolean userType, String mobile) {
        Intent intent = new Intent(context, LoginOtherActivity.class);
        intent.putExtra("userType", userType);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean userType, String mobile) {
        Intent intent = new Intent(context, LoginOtherActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_other;
    }

    @Override
    protected void initData() {
        tvLogin.initLinked(code);
        // A missing extra defaults to false, which hides the invitation row.
        if (getIntent().getBooleanExtra("userType", false)) {
            rlYq.setVisibility(View.VISIBLE);
        } else {
            rlYq.setVisibility(View.GONE);
        }
        // Created after the layout is bound, in the same initData pass that sets the row
        // visibility.
        recommendedSp = new SharedPreferencesUtils(this, "recommendedSwitch");
    }

    @OnClick({R.id.getCode, R.id.tv_login, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                sendVerify();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void sendVerify() {
        Map map =new HashMap();
        // The number comes from the launching Intent rather than from a field on this screen; from
        // LoginActivity it is the number that passed its length and prefix check.
        map.put("mobile",getIntent().getStringExtra("mobile"));
        addSubscription(apiStores().requestLoginVerity(map), new ApiCallback<HttpResponse>(this) {
            @Override
            public void onSuccess(String model) {
                // The countdown starts only after the request succeeds; on failure the button is
                // left as it was.
                getCode.start();
                showToast("我们已将验证码以短信形式发至你的手机，请注意查收");
            }
        });
    }

    private void login() {
        Map map =new HashMap();
        map.put("mobile",getIntent().getStringExtra("mobile"));
        map.put("authenticationCode",code.getText().toString());
        // invitationCode is sent only when the field is not blank, so the request carries no such
        // key when nothing was typed.
        if (!StringUtils.isBlank(etYq.getText().toString())) {
            map.put("invitationCode",etYq.getText().toString());
        }
        addSubscription(apiStores().login(map), new ApiCallback<HttpResponse>(this) {
            @Override
            public void onSuccess(String model) {
                // The response body is parsed with Gson into UserInfoBean and stored before
                // login_success is posted on mRxManager.
                UserInfo.writeUserInfo(LoginOtherActivity.this, new Gson().fromJson(model, UserInfoBean.class));
                mRxManager.post("login_success", "");
                // A missing or blank url skips the redirect; finish runs in either case.
                if (!StringUtils.isBlank(getIntent().getStringExtra("url"))) {
                    RouterActivity.start(LoginOtherActivity.this, getIntent().getStringExtra("url"));
                }
                finish();
            }
        });
    }
    private void setBindDevice() {
        Map map = new HashMap();
        map.put("deviceToken", AppConfig.deviceToken);
    }
    private void setRequest() {
    }
}
