package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
    private static final String PHONE = "13900139000";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity next(Activity activity, Class<?> expected, long waitMillis) {
        Intent intent = AppStart.nextStarted(activity, waitMillis);
        assertNotNull(expected.getSimpleName() + " is opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    /** A tap, a moment after the last one (the screen's buttons ignore a tap that follows another at once). */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app shows the toast. */
    private static void toastShown(Activity activity, String text) {
        for (long end = System.currentTimeMillis() + 20000; !text.equals(AppStart.toast()) && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(activity, 200);
        }
        assertEquals(text, AppStart.toast());
    }

    @Test
    public void aTextedCodeAndANewPasswordSignInAndTheNewPasswordIsKept() throws Exception {
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        type(login, R.id.et_phone_number, PHONE);
        tap(login, R.id.tv_login_by_captcha);
        Activity check = next(login, CheckVerifyCodeActivity.class, 3000);
        assertEquals(PHONE, ((EditText) check.findViewById(R.id.et_phone_number)).getText().toString());

        tap(check, R.id.tv_request_verify_code);
        toastShown(check, check.getString(R.string.qingshurutupianyanzhengma));
        type(check, R.id.et_img_verify_code, "4721");
        tap(check, R.id.tv_request_verify_code);
        toastShown(check, check.getString(R.string.yanzhengmayifasong_qingchashou));
        String code = StubServer.store().verificationCode(PHONE);
        assertNotNull("the server was asked to text a code", code);
        AppStart.print(check);

        type(check, R.id.et_verify_code, code);
        tap(check, R.id.bt_next);
        Activity password = next(check, LoginByVerifyCodeActivity.class, 20000);
        type(password, R.id.et_password, "abcdef");
        tap(password, R.id.bt_complete);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertNotNull("a password without digits is refused", refusal);
        assertNotNull(AppStart.find(refusal.getWindow().getDecorView(), password.getString(R.string.mimageshibuzhengque_qingzhong)));
        refusal.dismiss();

        type(password, R.id.et_password, "newpass88");
        tap(password, R.id.bt_complete);
        Activity loading = AppStart.open(AppStart.nextStarted(password, 20000));
        Activity main = next(loading, MainFragmentActivity.class, 60000);
        assertTrue("the new password is the account's now",
                StubServer.store().passwordMatches(StubServer.store().account(PHONE), "newpass88"));
        assertTrue(!StubServer.store().passwordMatches(StubServer.store().account(PHONE), "abc123"));
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        assertNotNull("the centre shows the signed-in user", AppStart.waitFor(main, "Wang Fang", false, 20000));
    }
}
