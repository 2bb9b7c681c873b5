/*
 * Shows the on or off state of push, album (READ_EXTERNAL_STORAGE) and camera access. The labels
 * are recomputed in onResume, so returning from system settings refreshes them. Push state lives
 * in the AppConfig.isOpen flag: when it is on, tapping push opens a confirmation dialog whose
 * listener opens the app's system settings, and when it is off, tapping simply turns the flag on.
 * The album and camera rows always open the app's settings page.
 */
package com.evdevia.englishab.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.base.BaseActivity;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.util.DialogUtils;
import com.evdevia.englishab.util.SystemUtils;

//系统权限管理
public class PermissionsActivity extends BaseActivity {


    @BindView(R.id.tv_per_push)
    TextView tvPush;
    @BindView(R.id.tv_per_album)
    TextView tvAlbum;
    @BindView(R.id.tv_per_camera)
    TextView tvCamera;

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        initToolBar("系统权限管理", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-evaluated on every resume, including after the user returns from settings.
        if (AppConfig.isOpen) {
            tvPush.setText("开启");
        } else {
            tvPush.setText("关闭");
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            tvAlbum.setText("已开启");
            // A granted permission uses the hint colour; otherwise a fixed colour marks the "go to
            // settings" prompt.
            tvAlbum.setTextColor(ContextCompat.getColor(this, R.color.txt_hint));
        } else {
            tvAlbum.setText("去设置");
            tvAlbum.setTextColor(Color.parseColor("#919599"));
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            tvCamera.setText("已开启");
            tvCamera.setTextColor(ContextCompat.getColor(this, R.color.txt_hint));
        } else {
            tvCamera.setText("去设置");
            tvCamera.setTextColor(Color.parseColor("#919599"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permissions;
    }

    @OnClick({R.id.ll_permissions_push, R.id.ll_permissions_album, R.id.ll_permissions_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_permissions_push:
                if (AppConfig.isOpen) {
                    // The first listener passed is null, and only the second one acts, by opening
                    // the app's settings.
                    DialogUtils.customDialog(this, null, "关闭后您将无法接收为您提供的商品服务通知，我们强烈建议您不要关闭"
                            , "再想想", "仍要关闭", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SystemUtils.toSelfSetting(PermissionsActivity.this);
                                }
                            }, 5);
                } else {
                    // Turning push on needs no dialog; only the flag and the label change.
                    AppConfig.isOpen = true;
                    tvPush.setText("开启");
                }
                break;
            case R.id.ll_permissions_album:
            // Both rows share one action, the app's system settings page.
            case R.id.ll_permissions_camera:
                SystemUtils.toSelfSetting(this);
                break;
        }
    }
}
