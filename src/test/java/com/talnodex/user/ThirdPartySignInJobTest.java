/*
 * Checks the sign-in screen's three third-party buttons. The first two must each end in their
 * failure toast, and the third must produce no toast, no new screen and no progress dialog. The
 * private tap helper resets the tracked dialogs, clicks, and polls the current toast until it
 * matches or 20 s pass. Between platforms the test closes any progress dialog left showing and
 * drains the main looper, so one platform's answer cannot be read as the next one's.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Third-party sign-in from the sign-in screen's WeChat, QQ and Weibo buttons, through the ShareSDK
 * stand-in: no WeChat or QQ client is installed here and Weibo's sign-in is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartySignInJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps the platform's button and waits until the app's toast says the given text, or its wait ends. */
    private static String tap(Activity login, int id, String expected) {
        // After the reset, getLatestDialog in the caller can only return a dialog opened by this
        // tap.
        ShadowDialog.reset();
        login.findViewById(id).performClick();
        // Polls for up to 20 s, each round spending up to 200 ms in AppStart.nextStarted, and
        // stops once the toast equals the expected text. On timeout it returns whatever toast is
        // current, so the caller's assertEquals reports what was actually shown.
        for (long end = System.currentTimeMillis() + 20000; !expected.equals(AppStart.toast()) && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(login, 200);
        }
        return AppStart.toast();
    }

    @Test
    public void eachPlatformsAnswerIsShownAndNoScreenOpens() throws Exception {
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        AppStart.print(login);

        String noWechat = login.getString(R.string.weixindenglushibai__xuyao);
        assertEquals("no WeChat client", noWechat, tap(login, R.id.iv_wechat, noWechat));
        Dialog loading = ShadowDialog.getLatestDialog();
        // A progress dialog left open by the first platform is backed out of, so it is not still
        // showing when the second button is tapped.
        if (loading != null && loading.isShowing()) {
            loading.onBackPressed();
        }
        String noQq = login.getString(R.string.qqdenglushibai);
        assertEquals("no QQ client", noQq, tap(login, R.id.iv_qq, noQq));
        // Runs the main looper's pending tasks, so anything the second platform queued happens
        // before the toast is reset below.
        shadowOf(Looper.getMainLooper()).idle();

        // With the toast cleared, a null from toast() below can only mean the third button showed
        // none.
        org.robolectric.shadows.ShadowToast.reset();
        login.findViewById(R.id.iv_sina).performClick();
        // A null from nextStarted within 3 s is taken to mean no new screen was started.
        assertNull("no screen opens", AppStart.nextStarted(login, 3000));
        assertNull("a cancelled Weibo sign-in shows nothing", AppStart.toast());
        assertFalse("and leaves no progress shown", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
