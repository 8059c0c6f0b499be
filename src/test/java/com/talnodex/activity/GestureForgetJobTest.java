/*
 * Sets a gesture pattern through account security, then follows the verify screen's forgot link to
 * the password check. The check is tried with an empty, a wrong and the right password. The
 * pattern 1-2-3-6 is drawn twice through GestureJobTest.draw before the verify screen is opened.
 * The list returned by requestAddresses is obtained before the last tap and read only after the
 * edit screen has started.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A forgotten gesture password: from the verify screen's "forgot" link the account password is
 * checked by the server; a wrong one is refused with the server's reason, the right one leads to
 * drawing a new pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GestureForgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void forgottenGestureIsResetWithTheAccountPassword() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.account_security_layout).performClick();
        Activity security = AppStart.next(settings, com.talnodex.usercenter.activity.AccountAndSecurityActivity.class, 10000);
        security.findViewById(R.id.gesture_password).performClick();
        Activity edit = AppStart.next(security, GestureEditActivity.class, 10000);
        GestureJobTest.draw(edit, 1, 2, 3, 6);
        GestureJobTest.draw(edit, 1, 2, 3, 6);

        security.findViewById(R.id.gesture_password).performClick();
        Activity verify = AppStart.next(security, GestureVerifyActivity.class, 10000);
        AppStart.waitFor(verify, verify.getString(R.string.wangjishoushimima), false, 5000).performClick();
        Activity forget = AppStart.next(verify, GestureForgetActivity.class, 10000);

        // An empty password must give the R.string.log_in_input_password toast, and wrong1 must
        // give the server's text "wrong password".
        AppStart.tap(forget, R.id.verify);
        AppStart.toastShown(forget.getString(R.string.log_in_input_password));
        AppStart.type(forget, R.id.password, "wrong1");
        AppStart.tap(forget, R.id.verify);
        AppStart.toastShown("wrong password");
        AppStart.print(forget);
        AppStart.type(forget, R.id.password, "abc123");
        // Fetched before the tap but read only after the next screen has started.
        List<String> sent = AppStart.requestAddresses();
        AppStart.tap(forget, R.id.verify);
        // a busy machine may let a background alert of the signed-in session start first: the edit screen is sought among what starts
        Intent next = AppStart.nextStarted(forget, 30000);
        // Prints and skips any started Intent that is not GestureEditActivity, asking again for up
        // to 30 seconds each time. A null from nextStarted ends the loop and fails the next
        // assertion.
        for (long end = System.currentTimeMillis() + 30000; next != null && !GestureEditActivity.class.getName()
                .equals(next.getComponent().getClassName()) && System.currentTimeMillis() < end; ) {
            System.out.println("started before the edit screen: " + next);
            next = AppStart.nextStarted(forget, 30000);
        }
        assertNotNull("the right password leads on", next);
        assertEquals(GestureEditActivity.class.getName(), next.getComponent().getClassName());
        // The edit screen must carry extra from set to 1; the default of -1 tells a missing extra
        // apart.
        assertEquals(1, next.getIntExtra("from", -1));
        assertTrue("the password was checked: " + sent, sent.stream().anyMatch(uri -> uri.contains("user/login.do")));
        // The check must have called user/login.do, and no recorded address may contain userStr.
        // Both failure messages print the collected addresses.
        assertFalse("the password stays out of the address: " + sent, sent.stream().anyMatch(uri -> uri.contains("userStr")));
    }
}
