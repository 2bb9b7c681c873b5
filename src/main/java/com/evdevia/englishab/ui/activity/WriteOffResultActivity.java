/*
 * Runs after an account is written off. Tapping tv_sub or pressing back clears the stored user
 * info, opens MainActivity and deletes all WebStorage data, in that order.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.TextView;

import butterknife.BindView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.UserInfo;

public class WriteOffResultActivity extends BaseActivity {
    @BindView(R.id.tv_sub)
    TextView tv_sub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_off_result;
    }

    @Override
    protected void initData() {
        initToolBar("注销账号",false);
        // Does the same three steps as onBackPressed; neither path finishes this activity itself.
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo.clearUserInfo(WriteOffResultActivity.this);
                MainActivity.start(WriteOffResultActivity.this);
                WebStorage.getInstance().deleteAllData();
            }
        });

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WriteOffResultActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        UserInfo.clearUserInfo(WriteOffResultActivity.this);
        MainActivity.start(WriteOffResultActivity.this);
        WebStorage.getInstance().deleteAllData();
    }

}
