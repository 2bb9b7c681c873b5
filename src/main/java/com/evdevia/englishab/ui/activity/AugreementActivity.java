/*
 * Agreement screen that lists links to several policy pages and holds an on/off switch whose state
 * is saved. initData copies the saved value into the toggle's selected state. Each click either
 * opens a page through RouterActivity or flips the toggle and writes the new value back, so the
 * view and the preference stay in step.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.util.SharedPreferencesUtils;

public class AugreementActivity extends BaseActivity {
    @BindView(R.id.ll_ysxy)
    LinearLayout llYsxy;
    @BindView(R.id.ll_fwxy)
    LinearLayout llFwxy;
    @BindView(R.id.ll_sdk)
    LinearLayout llSdk;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_open)
    TextView tvOpen;

    SharedPreferencesUtils pushSp;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initData() {
        initToolBar("查看协议", true);
        // The switch is stored under key isOpen in the recommendedSwitch preferences file and
        // reads as off when never saved.
        pushSp = new SharedPreferencesUtils(this, "recommendedSwitch");
        boolean isOpen = pushSp.getBoolean("isOpen", false);
        if (isOpen){
            tvOpen.setSelected(true);
        }else {
            tvOpen.setSelected(false);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AugreementActivity.class));
    }

    /**
     * The profile-message row has no bound field; it is only a click target.
     */
    @OnClick({R.id.ll_ysxy, R.id.ll_fwxy, R.id.ll_sdk, R.id.ll_profile_message, R.id.ll_share,R.id.tv_open})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_ysxy:
                // Each agreement row opens its own fixed web page in RouterActivity.
                RouterActivity.start(this, "https://h5.portal.example/portal-app/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab");
                break;
            case R.id.ll_fwxy:
                RouterActivity.start(this, "https://h5.portal.example/portal-app/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab");
                break;
            case R.id.ll_sdk:
                RouterActivity.start(this, "https://agreement.portal.example/#/?from=englishAB");
                break;
            case R.id.ll_share:
                RouterActivity.start(this, "https://agreement.portal.example/#/?from=englishAB1");
                break;
            case R.id.ll_profile_message:
                RouterActivity.start(this, "https://agreement.portal.example/#/collect?type=COMPUTE_AB_PART");
                break;
            case R.id.tv_open:
                // Flip the selected state and save it at once, so reopening this screen shows the
                // last choice.
                if (tvOpen.isSelected()) {
                    tvOpen.setSelected(false);
                    pushSp.put("isOpen",false);
                } else {
                    tvOpen.setSelected(true);
                    pushSp.put("isOpen",true);
                }
                break;
        }
    }
}
