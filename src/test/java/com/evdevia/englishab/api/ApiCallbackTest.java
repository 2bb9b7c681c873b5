/*
 * Checks two replies that ApiCallback handles itself instead of passing to onSuccess. One is a
 * logout with a session the local BackendServer has already ended, which must send the user to
 * login; the other is a hand-built reply with code 999998 whose metadata describes a dialog that
 * routes to a URL.
 */
package com.evdevia.englishab.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.oldbeans.ErrorBean;
import com.evdevia.englishab.bean.oldbeans.UserInfoBean;
import com.evdevia.englishab.ui.activity.LoginActivity_kt;
import com.evdevia.englishab.ui.activity.RouterActivity;
import com.evdevia.englishab.ui.activity.mine.SettingActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    @Test
    public void sessionTheServerNoLongerKnowsSendsToLogin() {
        BackendServer server = TestSupport.startBackend();
        try {
            UserInfoBean stale = TestSupport.login(RuntimeEnvironment.getApplication(), "13600000005");
            // The server-side logout ends the session; writing the saved user back leaves the app
            // believing it is still logged in with that session.
            ApiClient.apiStores().logout().blockingFirst();
            UserInfo.writeUserInfo(RuntimeEnvironment.getApplication(), stale);

            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Logging out from settings asks for confirmation first; the continue button sends the
            // request with the ended session.
            setting.findViewById(R.id.setting_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iscontinue_continue).performClick();
            // The reply arrives off the main thread, so the main looper is idled until an activity
            // start is queued; peeking leaves it for the assertion below.
            TestSupport.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
            assertEquals(LoginActivity_kt.class.getName(),
                    shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertEquals("您的账号可能已失效或已在其他设备上登录", ShadowToast.getTextOfLatestToast());
            // The refused session also clears the stored login.
            assertFalse(UserInfo.isLogin(setting));
        } finally {
            server.stop();
        }
    }

    @Test
    public void redirectCodeShowsDialogWhoseButtonRoutes() {
        // No server is needed: the reply is built by hand and fed straight to onNext.
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HttpResponse<Object> reply = new HttpResponse<>();
        // Code 999998 makes ApiCallback show a dialog built from metadata.redirectContent instead
        // of calling onSuccess.
        reply.code = "999998";
        reply.metadata = new Gson().fromJson("{\"polaris\":false,\"redirectContent\":{\"title\":\"版本过低\","
                + "\"content\":\"请前往下载\",\"buttonRightTitle\":\"前往\",\"buttonLeftTitle\":\"取消\","
                + "\"buttonRightUrl\":\"http://127.0.0.1:8089/pages/share\"}}", ErrorBean.class);
        // A one-element array so the anonymous subclass can record a call.
        boolean[] succeeded = {false};
        new ApiCallback<HttpResponse<Object>>(host) {
            @Override
            public void onSuccess(String json) {
                succeeded[0] = true;
            }
        }.onNext(reply);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本过低", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // tv_confirm acts as the right-hand button: clicking it starts RouterActivity with
        // buttonRightUrl as its TARGET extra.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent routed = shadowOf(host).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/pages/share", routed.getStringExtra(RouterActivity.TARGET));
        // The redirect code never reaches onSuccess.
        assertFalse(succeeded[0]);
    }
}
