/*
 * Drives the two-step phone login under Robolectric against the backend that the
 * TestSupport.Backend rule provides. The first test starts on the phone screen, which keeps its
 * login button disabled until the service box is ticked. It then moves to the code screen, reads
 * the code the backend last issued for the phone and checks the mobile stored for the user. The
 * second test opens the code screen directly as an invited user and checks that a rejected code
 * leaves the screen open and nobody logged in.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginOtherActivityTest {
    /**
     * Used by both tests, so the number typed, the extra handed on and the stored mobile all have
     * to match it.
     */
    private static final String PHONE = "13500000006";
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    @Before
    public void setUp() {
        // Runs before each test so the state TestSupport keeps for its click helper starts afresh.
        TestSupport.resetClicks();
    }

    @Test
    public void phoneScreenHandsOnToCodeScreenWhichLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(PHONE);
        // With a phone entered but the service box still unticked, login must stay disabled.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        ((CheckBox) login.findViewById(R.id.cb_service)).setChecked(true);
        TestSupport.click(login.findViewById(R.id.tv_login));
        // This started intent is reused below to build the code screen, so the "mobile" extra it
        // carries is exactly what LoginOtherActivity receives.
        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(PHONE, toCode.getStringExtra("mobile"));

        LoginOtherActivity other = Robolectric.buildActivity(LoginOtherActivity.class, toCode).setup().get();
        // Without a userType extra, the invite-code row stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.rl_yq).getVisibility());
        TestSupport.click(other.findViewById(R.id.getCode));
        // The send button turning disabled is taken as the sign that the request went out, before
        // the code is read back from the backend.
        TestSupport.await(() -> !other.findViewById(R.id.getCode).isEnabled());
        ((EditText) other.findViewById(R.id.code)).setText(BackendServer.lastCode(PHONE));
        TestSupport.click(other.findViewById(R.id.tv_login));
        // Finishing is taken as the sign that the login succeeded, and only then is the stored
        // mobile checked.
        TestSupport.await(other::isFinishing);
        assertEquals(PHONE, UserInfo.getUserInfo(other).getMobile());
    }

    @Test
    public void invitedUserSeesInviteCodeAndWrongCodeShowsServerMessage() {
        // A userType of true marks an invited user, which makes the invite-code row visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOtherActivity.class)
                .putExtra("userType", true).putExtra("mobile", PHONE);
        LoginOtherActivity other = Robolectric.buildActivity(LoginOtherActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_yq).getVisibility());
        ((EditText) other.findViewById(R.id.et_yq)).setText("INV001");
        ((EditText) other.findViewById(R.id.code)).setText("999999");
        TestSupport.click(other.findViewById(R.id.tv_login));
        // "999999" is not a code the backend issued, so the test waits until the server's error
        // text arrives as the latest toast.
        TestSupport.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must neither close the screen nor store a login.
        assertFalse(other.isFinishing());
        assertFalse(UserInfo.isLogin(other));
    }
}
