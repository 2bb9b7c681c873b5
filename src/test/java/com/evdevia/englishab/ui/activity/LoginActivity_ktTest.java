/*
 * Tests the code-based login screen against the backend stub: requesting a code, the rules that
 * enable the login button, a refused phone number or code, and the agreement dialog. Each test
 * builds a fresh screen. requestCode types the fixed number, asks for a code and waits until the
 * get-code button turns disabled, the sign that the request went out. It then reads the issued
 * code from BackendServer.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.baserx.RxManager;
import com.evdevia.englishab.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity_ktTest {
    private static final String PHONE = "13900000002";
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();
    private LoginActivity_kt login;

    @Before
    public void setUp() {
        login = Robolectric.buildActivity(LoginActivity_kt.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String requestCode() {
        type(R.id.mobile, PHONE);
        login.findViewById(R.id.get_code).performClick();
        TestSupport.await(() -> !login.findViewById(R.id.get_code).isEnabled());
        return BackendServer.lastCode(PHONE);
    }

    @Test
    public void rightCodeLogsInAndCloses() {
        // An RxManager subscribed to login_success records whether the event was posted, and it is
        // cleared once the check is done.
        boolean[] posted = {false};
        RxManager bus = new RxManager();
        bus.on("login_success", o -> posted[0] = true);
        String code = requestCode();
        assertEquals("我们已将验证码以短信形式发至你的手机，请注意查收", ShadowToast.getTextOfLatestToast());

        type(R.id.code, code);
        ((CheckBox) login.findViewById(R.id.cb_service)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.await(login::isFinishing);
        TestSupport.await(() -> posted[0]);
        bus.clear();
        assertTrue(UserInfo.isLogin(login));
        assertEquals(PHONE, UserInfo.getUserInfo(login).getMobile());
        // A successful login also stores agree as 1 in the welcome preferences.
        assertEquals(1, new SharedPreferencesUtils(login, "welcome").getInt("agree", 0));
    }

    @Test
    public void loginButtonNeedsPhoneAgreementAndCode() {
        // Login stays disabled until a phone number, a code and a checked agreement box are all
        // present. Emptying the code disables it again.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(R.id.mobile, PHONE);
        type(R.id.code, "123456");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        ((CheckBox) login.findViewById(R.id.cb_service)).setChecked(true);
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        type(R.id.code, "");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void badPhoneOrWrongCodeIsRefused() {
        // This ten-digit number is refused on the screen itself with a toast, and the get-code
        // button stays enabled.
        type(R.id.mobile, "2390000000");
        login.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.get_code).isEnabled());

        String code = requestCode();
        // Picks a code that is sure to differ from the issued one, so the server must reject it.
        type(R.id.code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.cb_service)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin(login));
    }

    @Test
    public void disagreeAndExitClosesTheScreenAndAgreeLetsTheLoginGoOn() {
        // onWindowFocusChanged(true) brings up the agreement dialog. Confirming keeps the screen
        // open, and a code can still be requested.
        login.onWindowFocusChanged(true);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(login.isFinishing());
        requestCode();

        // Resetting ShadowDialog makes the next latest-dialog lookup see only the second screen's
        // dialog. Cancelling that dialog finishes the screen without logging in.
        ShadowDialog.reset();
        LoginActivity_kt declined = Robolectric.buildActivity(LoginActivity_kt.class).setup().get();
        declined.onWindowFocusChanged(true);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(UserInfo.isLogin(declined));
    }
}
