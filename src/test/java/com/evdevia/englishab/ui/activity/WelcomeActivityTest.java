/*
 * Checks the welcome screen's consent flow. The agreement text's links route through the router to
 * the web page. The next button records agreement in the welcome preferences and moves on.
 * Refusing offers browse mode, which the screen can later turn back into agreement. The value that
 * agree reads is the same one the splash screen tests store to skip this screen.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.util.SharedPreferencesUtils;
import com.evdevia.englishab.util.SpStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetClicks();
    }

    private WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private int agree() {
        // Returns 0 when nothing has been stored, which is the state of a user who never agreed.
        return new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "welcome").getInt("agree", 0);
    }

    @Test
    public void agreementLinksOpenThroughRouterInWebPage() {
        WelcomeActivity welcome = start();
        TextView agreement = welcome.findViewById(R.id.agreement);
        Spanned text = (Spanned) agreement.getText();
        // The test expects span 0 to cover the first bracketed title and span 1 to cover the
        // second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // A span click starts the router rather than the web page, and the router then starts the
        // web screen with the link.
        links[1].onClick(agreement);
        Intent toRouter = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), toRouter.getComponent().getClassName());
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, toRouter).setup().get();
        Intent toWeb = shadowOf(router).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), toWeb.getComponent().getClassName());
        // Only the type query parameter is checked; the second link carries type SERVICE.
        assertEquals("SERVICE", Uri.parse(toWeb.getStringExtra(WebActivity.Url)).getQueryParameter("type"));
        assertTrue(router.isFinishing());
    }

    @Test
    public void nextStoresAgreementAndGoesOn() {
        WelcomeActivity welcome = start();
        welcome.findViewById(R.id.tv_next).performClick();
        assertEquals(1, agree());
        // Agreeing leaves browse mode off, and with no discipline stored, the picker comes next.
        assertFalse(AppConfig.isBrowseMode(welcome));
        assertEquals(SelectDisciplineActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Agreed before, with a discipline: the screen passes straight on to the main screen.
        SpStore.INSTANCE.getLastDiscipline(welcome).put("localDiscipline", "disc_a");
        WelcomeActivity again = start();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refuseOffersBrowseModeOrAgreement() {
        WelcomeActivity welcome = start();
        welcome.findViewById(R.id.tv_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_browse_exit).performClick();
        // Browse mode is on but agreement stays unrecorded, and the user still reaches the
        // discipline picker.
        assertTrue(AppConfig.isBrowseMode(welcome));
        assertEquals(0, agree());
        assertEquals(SelectDisciplineActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // In browse mode the main screen's browse button brings the screen back; agreeing there ends browse mode.
        WelcomeActivity browsing = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(welcome, WelcomeActivity.class).putExtra("isBrowsing", true)).setup().get();
        // With isBrowsing set, the screen stays open so the user can choose again.
        assertFalse(browsing.isFinishing());
        // 600 ms of virtual time lets any work the screen posted at start run before its buttons
        // are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        browsing.findViewById(R.id.tv_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_browse_agree).performClick();
        assertFalse(AppConfig.isBrowseMode(browsing));
        assertEquals(1, agree());
        // Choosing agreement in the dialog records it, turns browse mode off and closes the
        // screen.
        assertTrue(browsing.isFinishing());
    }
}
