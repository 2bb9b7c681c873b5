/*
 * Acts as an invisible trampoline for clicks on notifications built by the message service. It
 * rebuilds the UMessage from the "body" extra, routes it, records the click and then finishes.
 * When ActivityCollector reports a main activity, a "url" in the message extras is opened through
 * RouterActivity. Otherwise the SDK's default click handler takes the message.
 */
package com.evdevia.englishab.util.umeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.widget.ActivityCollector;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyCustomNotificationClickActivity extends Activity {
    public static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            //友盟回传的消息体
            String message = intent.getStringExtra(EXTRA_BODY);
            if (message != null) {
                try {
                    UMessage msg = new UMessage(new JSONObject(message));

                    if (ActivityCollector.hasMainActivity()) {
                        // With a main activity present, a message without a "url" extra is only
                        // tracked and nothing is opened.
                        Map<String, String> extra = msg.extra;
                        if (extra != null && extra.get("url") != null) {
                            RouterActivity.start(this, extra.get("url"));
                        }
                    }else{
                            UmengNotificationClickHandler handler = new UmengNotificationClickHandler();
                            handler.handleMessage(this,msg);
                    }
                    // The click is recorded after either branch, but is skipped if parsing or
                    // routing throws.
                    UTrack.getInstance().trackMsgClick(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, including a null intent or a null body, so the activity does not
        // remain open.
        finish();
    }
}
