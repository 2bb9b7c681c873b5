/*
 * Collects a phone number and agreement consent before handing off to the verification-code
 * screen. start opens WelcomeActivity instead when AppConfig reports browse mode; otherwise it
 * opens this screen, optionally with a url extra. initData builds the agreement text with two
 * Clickable spans that open the service and privacy pages through RouterActivity. Tapping the
 * login button checks the number's shape. If the check passes, it starts LoginOtherActivity with
 * the number and url and closes this screen.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.util.ClickUtils;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.widget.CountButton;
import com.evdevia.englishab.widget.SubmitButton;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.cb_service)
    CheckBox cbService;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.tv_login)
    SubmitButton tvLogin;
    @BindView(R.id.getCode)
    CountButton getCode;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Lets onWindowFocusChanged call getUpdateRequest on the first focus change only; later focus
     * changes skip that call.
     */
    boolean isFirstLogin = true;

    public static void start(Context context) {
        // In browse mode the login screen is never shown; the caller lands on WelcomeActivity with
        // true.
        if (AppConfig.isBrowseMode(context)) {
            WelcomeActivity.start(context, true);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, String url) {
        if (AppConfig.isBrowseMode(context)) {
            WelcomeActivity.start(context, true);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // The url extra is read back in login and forwarded to LoginOtherActivity, which opens
            // it after a successful sign-in.
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        tvLogin.initLinked(mobile, cbService);
        agreement.setText(getClickableSpan(view -> RouterActivity.start(this, "https://h5.app.example/" +
                        "eros-puyu/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab"),
                view1 -> RouterActivity.start(this, "https://h5.app.example/" +
                        "eros-puyu/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab")));
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so
        // neither agreement link would respond.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CharSequence getClickableSpan(View.OnClickListener serviceListener, View.OnClickListener privacyListener) {
        String string = "同意并接受《用户服务协议》和《隐私协议》";
        SpannableString spanableInfo = new SpannableString(string);
        // Spans cover the agreement titles without their brackets
        spanableInfo.setSpan(new Clickable(serviceListener), 6, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Span ends are exclusive. The first span covers indexes 6 to 11 (six characters) and this
        // one covers 15 to 18 (four), so any edit to the sentence means recounting both pairs.
        spanableInfo.setSpan(new Clickable(privacyListener), 15, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Acts both as a span tap handler and as a plain View.OnClickListener, so the same object can
     * be passed wherever either type is expected.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Underline plus an opaque gray (alpha ff, each color channel 0x99) marks the span
            // text as a link.
            ds.setUnderlineText(true);
            //修改字体颜色
            ds.setColor(0xff999999);
        }
    }

    @OnClick({R.id.tv_login, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The tap is dropped when ClickUtils reports a fast double click; this check is in
                // addition to the binding's own debouncing.
                if (!ClickUtils.isFastDoubleClick()) {
                    login();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void login() {
        // Accepts exactly 11 characters that begin with 1. For example, 13800000000 passes, while
        // 1380000000 (10 characters) and 23800000000 fail. Only the length and the first character
        // are checked.
        if (mobile.getText().toString().length() == 11 && mobile.getText().toString().startsWith("1")) {
            Map map = new HashMap();
            map.put("account", mobile.getText().toString());
            // userType is passed as false, so LoginOtherActivity hides its invitation-code row.
            // Finishing here means that going back from the next screen does not return to this
            // one.
            LoginOtherActivity.start(this, getIntent().getStringExtra("url"), false, mobile.getText().toString());
            finish();
        } else {
            showToast("请输入正确的手机号");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstLogin) {
            isFirstLogin = false;
            getUpdateRequest();
        }
    }

    private void getAgreementStatus() {
        // Shows DialogUtils' stop tip with a do-nothing listener, null as the third argument, and
        // the same two agreement links as the inline text.
        DialogUtils.showStopTipDialog(this, view -> {
                }, null,
                new LoginActivity.Clickable(view -> RouterActivity.start(this, "https://h5.app.example/" +
                        "eros-puyu/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab")),
                new LoginActivity.Clickable(view -> RouterActivity.start(this, "https://h5.app.example/" +
                        "eros-puyu/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab")));
    }

    private void getUpdateRequest() {

    }
}
