/*
 * Turns an incoming URI into a screen. The URI comes from the intent data or, when that is absent,
 * from the "target" extra. A computerrank scheme with host computerrank.com opens SplashActivity
 * for any path, http and https links open in WebActivity, and other URIs open nothing. The
 * activity finishes itself in every case.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdevia.englishab.base.BaseActivity;

public class RouterActivity extends BaseActivity {

    private Uri uri = null;
    public static String TARGET = "target";

    public static void start(Context context, String target) {
        Intent intent = new Intent(context, RouterActivity.class);
        if (target != null)
            intent.putExtra(TARGET, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        uri = getIntent().getData();
        // Intent data takes precedence, so a deep-link launch ignores any "target" extra.
        if (uri == null && getIntent().getStringExtra(TARGET) != null) {
            uri = Uri.parse(getIntent().getStringExtra(TARGET));
        }
        if (uri != null) {
            String scheme = uri.getScheme();
            String domain = uri.getHost();
            String route = uri.getPath();

            if (scheme != null && "computerrank".equals(scheme)) {
                if ("computerrank.com".equals(domain)) {
                    switch (route) {
                        case "/home":
                            SplashActivity.start(RouterActivity.this);
                            break;
                        default:
                            SplashActivity.start(RouterActivity.this);
                            break;
                    }
                }

            } else if (scheme != null && ("http".equals(scheme) || "https".equals(scheme))) {
                WebActivity.start(RouterActivity.this, uri.toString());

            }
        }
        finish();
    }
}
