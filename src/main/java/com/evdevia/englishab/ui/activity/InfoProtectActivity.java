/*
 * Shows a screen of tappable rows. BaseActivity inflates the layout named by getLayoutId, and
 * onViewClicked sends one row to the permissions screen and another to a web page opened through
 * RouterActivity.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;

public class InfoProtectActivity extends BaseActivity {
    @BindView(R.id.rl_info_protect_2)
    RelativeLayout rlInfoProtect2;
    @BindView(R.id.rl_info_protect_3)
    RelativeLayout rlInfoProtect3;

    /**
     * Puts no extras on the Intent, so the screen carries no per-launch state.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InfoProtectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_protect;
    }

    @Override
    protected void initData() {
        initToolBar("信息保护", true);
    }

    @OnClick({R.id.rl_info_protect_2, R.id.rl_info_protect_3})
    public void onViewClicked(View view) {
        // Ids other than the two listed fall through with no action.
        switch (view.getId()) {
            case R.id.rl_info_protect_2:
                PermissionsActivity.start(this);
                break;
            case R.id.rl_info_protect_3:
                RouterActivity.start(this, "https://agreement.app.example/#/?from=jsjej");

                break;
        }
    }
}
