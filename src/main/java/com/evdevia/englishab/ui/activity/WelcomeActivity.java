/*
 * Shows the privacy consent screen, records the user's choice and moves them on. On start it reads
 * the stored agree flag and the launch extras. It skips the screen at once if consent was given,
 * or if browse mode is on and this is not a browsing launch. Otherwise the user accepts, or
 * refuses and picks one of two dialog options. Each path writes "agree" and "isBrowse", then
 * goNextHandler opens the main screen or the discipline picker. The consent text holds two links
 * that open policy pages in RouterActivity.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.util.ClickUtils;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;
import com.evdevia.englishab.util.StringUtils;

public class WelcomeActivity extends BaseActivity {


    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.agreement)
    TextView agreement;
    /**
     * spWelcome holds "agree", which is 1 after acceptance and 0 after the browse choice; spBrowse
     * holds "isBrowse".
     */
    SharedPreferencesUtils spWelcome,sp,spBrowse;
    private boolean isBrowsing = false;
    /**
     * Only the value 1 makes a login screen follow acceptance.
     */
    private int isLogining = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        // 协议点击处理
        agreement.setText(
                getClickableSpan(this::onPrivacyClick, this::onAgreementClick));
        // Without LinkMovementMethod the TextView would draw the link spans but never send taps to
        // them.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());   // 开始响应点击事件

        spWelcome = new SharedPreferencesUtils(WelcomeActivity.this, "welcome");
        sp = new SharedPreferencesUtils(WelcomeActivity.this, "select_type_new20260912");
        spBrowse = new SharedPreferencesUtils(WelcomeActivity.this, "browseMode");
        isBrowsing = getIntent().getBooleanExtra("isBrowsing", false);
        isLogining = getIntent().getIntExtra("isLogining", 0);

        // Only an agree value above 0 counts as consent here, so the browse choice, which stores
        // 0, does not skip the screen by this test alone.
        if (spWelcome.getInt("agree")>0 || (AppConfig.isBrowseMode(this)&&!isBrowsing)){

            // This routes the same way as goNextHandler: a non-blank stored localDiscipline opens
            // MainActivity, and a blank one opens the discipline picker.
            if (!StringUtils.isBlank(SpStore.INSTANCE.getLastDiscipline(this).getString("localDiscipline",""))) {
                MainActivity.start(this, "splash");
            }else {
                SelectDisciplineActivity.instance.start(this);
            }
            finish();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }
    public static void start(Context context,boolean isBrowsing) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("isBrowsing", isBrowsing);
        context.startActivity(intent);
    }

    public static void start(Context context, int isLogining) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("isLogining", isLogining);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_refuse, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                // Returns early when ClickUtils.isFastDoubleClick() is true, so a quick second tap
                // does not open a second dialog.
                if (ClickUtils.isFastDoubleClick()) return;
                // The first listener records consent (agree 1, isBrowse false). The second records
                // browse mode (agree 0, isBrowse true). Both route on and then close this screen.
                DialogUtils.browseDialog(WelcomeActivity.this, view1 -> {
                    spBrowse.put("isBrowse", false);
                    spWelcome.put("agree", 1);
                    goNextHandler();
                    WelcomeActivity.this.finish();
                }, view1 -> {
                    spBrowse.put("isBrowse", true);
                    spWelcome.put("agree", 0);
                    goNextHandler();
                    WelcomeActivity.this.finish();
                });
                break;
            case R.id.tv_next:

                // Storing agree 1 before finishing means a later launch passes the check in
                // initData and skips this screen.
                spWelcome.put("agree", 1);
                spBrowse.put("isBrowse", false);
                goNextHandler();

                // This is started after goNextHandler's screen, so the login screen is the last
                // one opened.
                if (isLogining==1) LoginActivity_kt.instance.start(WelcomeActivity.this);
                finish();
                break;
        }
    }

    /**
     * A non-blank "localDiscipline" in the last-discipline store opens MainActivity with "splash";
     * otherwise the discipline picker opens. The caller must finish this activity itself.
     */
    private void goNextHandler(){
        if (!StringUtils.isBlank(SpStore.INSTANCE.getLastDiscipline(this).getString("localDiscipline",""))) {
            MainActivity.start(this, "splash");
            return;
        }
        SelectDisciplineActivity.instance.start(this);
    }

    // 协议点击处理
    private CharSequence getClickableSpan(View.OnClickListener onPrivacyClickListener, View.OnClickListener onAgreementClickListener) {
        // c1 is 18 characters long, so its length is where the first link begins.
        String c1 = "尊敬的用户，本个人信息保护指引将通过";
        String c2 = "《隐私政策》和《用户协议》帮助你了解我们如何收集、处理个人信息。\n\n1.我们可能会申请系统设备权限收集唯一设备识别码以及其他设备信息如网络设备硬件地址、日志信息、用于识别设备，进行信息推送和产品服务功能，并申请存储权限，用于下载及缓存相关文件";
        String c3 = "\n\n2.为实现信息分享、参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关最小必要信息（链接、统计参数等）";
        String c = c1 + c2 + c3;
        SpannableString spannableString = new SpannableString(c);    // 创建一个SpannableString对象
        // 添加点击文本一的点击事件
        spannableString.setSpan(new Clickable(onPrivacyClickListener), c1.length(), c1.length() + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff0c82fe), c1.length(), c1.length() + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The extra 1 skips the single joining character between the two titles, so the agreement
        // link covers indexes 25 up to 31.
        spannableString.setSpan(new Clickable(onAgreementClickListener), c1.length() + "《隐私政策》".length() + 1, c1.length() + "《隐私政策》".length() + 1 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff0c82fe), c1.length() + "《隐私政策》".length() + 1, c1.length() + "《隐私政策》".length() + 1 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan so that method references can act as link
     * handlers.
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
        public void updateDrawState(TextPaint ds) {
            // Every link span is drawn underlined in this paint colour.
            ds.setUnderlineText(true);    // 显示下划线
            ds.setColor(0xff999999);
        }
    }

    // 隐私政策点击处理
    private void onPrivacyClick(View view) {
        RouterActivity.start(WelcomeActivity.this, "https://protocol.example/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab");
    }

    // 用户协议点击处理
    private void onAgreementClick(View view) {
        RouterActivity.start(WelcomeActivity.this, "https://protocol.example/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab");
    }
}
