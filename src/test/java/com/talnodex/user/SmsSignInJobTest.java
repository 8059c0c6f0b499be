/*
 * Drives the app in Robolectric from the welcome screen to a signed-in main screen using a texted
 * code, against a stub server that is started once for the class. The test types a phone number on
 * the sign-in screen and follows its code link. It asks for a code twice, first with the image
 * code empty and then filled in, and reads the issued code back from the server's store. It enters
 * the code, has a password without digits refused in a dialog, then has a valid one accepted.
 * Finally it checks the password stored on the server and the user centre.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.page.login.loginByVerifyCode.LoginByVerifyCodeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Signing in with a code texted to the phone and a new password, from the sign-in screen's code link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmsSignInJobTest {
    /**
     * The number is typed on the sign-in screen and is also the key under which StubServer.store()
     * keeps the texted code and the account. Both lookups below only work if it matches what was
     * typed.
     */
    private static final String PHONE = "13900139000";

    @BeforeClass
    public static void startServer() throws Exception {
        // Every test in the class shares this one server, which stopServer shuts down after the
        // last test.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aTextedCodeAndANewPasswordSignInAndTheNewPasswordIsKept() throws Exception {
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        AppStart.type(login, R.id.et_phone_number, PHONE);
        AppStart.tap(login, R.id.tv_login_by_captcha);
        // Waits up to 3000 ms for the code screen. The assertion after it checks that the number
        // typed on the sign-in screen was carried over into this screen's own field.
        Activity check = AppStart.next(login, CheckVerifyCodeActivity.class, 3000);
        assertEquals(PHONE, ((EditText) check.findViewById(R.id.et_phone_number)).getText().toString());

        // This first request is made while the image code field is still empty, so it must be
        // turned back with a toast before any code is sent.
        AppStart.tap(check, R.id.tv_request_verify_code);
        AppStart.toastShown(check.getString(R.string.qingshurutupianyanzhengma));
        AppStart.type(check, R.id.et_img_verify_code, "4721");
        AppStart.tap(check, R.id.tv_request_verify_code);
        AppStart.toastShown(check.getString(R.string.yanzhengmayifasong_qingchashou));
        // The code is read from the server's store, which keeps what it issued for each phone. A
        // null here means no send request reached the server.
        String code = StubServer.store().verificationCode(PHONE);
        assertNotNull("the server was asked to text a code", code);
        AppStart.print(check);

        AppStart.type(check, R.id.et_verify_code, code);
        AppStart.tap(check, R.id.bt_next);
        Activity password = AppStart.next(check, LoginByVerifyCodeActivity.class, 20000);
        AppStart.type(password, R.id.et_password, "abcdef");
        // "abcdef" has no digits. The refusal is expected as a dialog and is found as the latest
        // one ShadowDialog has tracked.
        AppStart.tap(password, R.id.bt_complete);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertNotNull("a password without digits is refused", refusal);
        assertNotNull(AppStart.find(refusal.getWindow().getDecorView(), password.getString(R.string.mimageshibuzhengque_qingzhong)));
        // The dialog is dismissed so it is no longer showing when the second password is tried on
        // the same screen.
        refusal.dismiss();

        AppStart.type(password, R.id.et_password, "newpass88");
        AppStart.tap(password, R.id.bt_complete);
        // The accepted password starts an in-between screen, opened from the intent the password
        // screen started. The main screen is then awaited from it for up to 60 s.
        Activity loading = AppStart.open(AppStart.nextStarted(password, 20000));
        Activity main = AppStart.next(loading, MainFragmentActivity.class, 60000);
        assertTrue("the new password is the account's now",
                StubServer.store().passwordMatches(StubServer.store().account(PHONE), "newpass88"));
        // A different password must not match, so the check above is not passing every input.
        assertTrue(!StubServer.store().passwordMatches(StubServer.store().account(PHONE), "abc123"));
        main.findViewById(R.id.main_tab_me).performClick();
        // Drains whatever the tab click started; the result is not needed.
        AppStart.nextStarted(main, 1000);
        assertNotNull("the centre shows the signed-in user", AppStart.waitFor(main, "Wang Fang", false, 20000));
    }
}
