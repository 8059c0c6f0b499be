/*
 * Signs in and goes from settings to account and security, then through the password check and the
 * reset screen. Each refusal toast is checked on the way: empty password, wrong password, new
 * password equal to the old one, and missing code. The code is requested with the image code
 * filled in and then read back from the stub server. Finally the test checks the stored password
 * and the request addresses: some address must be the reset call, and none may contain the new
 * password. The private tap helper spaces every tap a looper second after the one before.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import com.talnodex.AppStart;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.AccountAndSecurityActivity;
import com.talnodex.userdefined.setting.ResetPasswordActivity;
import com.talnodex.userdefined.setting.VerifyPasswordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * Account and security: the login password is checked, then changed with a code texted to the
 * phone, and stored by the server, whose account then takes the new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePasswordJobTest {
    /**
     * The signed-in account's number. It must appear on the reset screen and is the key for both
     * the texted code and the account.
     */
    private static final String PHONE = "13800138000";
    /**
     * It differs from the current password, so the same-as-old check lets it through.
     */
    private static final String NEW = "xyz789";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A tap, a second after the last one (the screen's buttons ignore a tap that follows another at once). */
    private static void tap(Activity activity, int id) {
        // Advances the main looper's clock by a second before the click so taps are far enough
        // apart. The idle afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePasswordIsCheckedChangedAndStored() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        tap(settings, R.id.account_security_layout);
        Activity security = AppStart.next(settings, AccountAndSecurityActivity.class, 20000);
        assertTrue("the login password row is shown", AppStart.onScreen(security.findViewById(R.id.login_password)));
        tap(security, R.id.login_password);
        Activity verify = AppStart.next(security, VerifyPasswordActivity.class, 20000);

        // The first tap is made with the password field still empty.
        tap(verify, R.id.splash_next);
        AppStart.toastShown(verify.getString(R.string.log_in_input_password));
        AppStart.type(verify, R.id.splash_input_passwords, "wrong99");
        tap(verify, R.id.splash_next);
        AppStart.toastShown("wrong password");
        AppStart.type(verify, R.id.splash_input_passwords, "abc123");
        tap(verify, R.id.splash_next);
        Activity reset = AppStart.next(verify, ResetPasswordActivity.class, 20000);
        assertNotNull(AppStart.find(reset.getWindow().getDecorView(), PHONE));

        // The current password is typed as the new one, so it must be refused as equal to the old.
        AppStart.type(reset, R.id.splash_input_passwords, "abc123");
        tap(reset, R.id.splash_next);
        AppStart.toastShown(ResourceHelper.getString2(R.string.xinmimabunengheyuanmimaxiang));
        AppStart.type(reset, R.id.splash_input_passwords, NEW);
        // A valid new password with no code entered yet is refused.
        tap(reset, R.id.splash_next);
        AppStart.toastShown(reset.getString(R.string.log_in_identify_no_null));
        AppStart.type(reset, R.id.et_img_verify_code, "4721");
        tap(reset, R.id.tv_request_verify_code);
        AppStart.toastShown(reset.getString(R.string.yanzhengmayifasong_qingchashou));
        String code = StubServer.store().verificationCode(PHONE);
        assertNotNull("the server was asked to text a code to the phone", code);
        AppStart.type(reset, R.id.et_verify_code, code);
        AppStart.print(reset);
        List<String> sent = AppStart.requestAddresses();
        tap(reset, R.id.splash_next);
        AppStart.toastShown(ResourceHelper.getString2(R.string.zhongzhimimachenggong_));
        // Success closes the reset screen.
        assertTrue(reset.isFinishing());
        assertTrue("the server keeps the new password", StubServer.store().passwordMatches(StubServer.store().account(PHONE), NEW));
        assertTrue("the new password was sent: " + sent, sent.stream().anyMatch(uri -> uri.contains("user/resetPassword.do")));
        // No request address may contain the new password.
        assertFalse("the new password stays out of the address: " + sent, sent.stream().anyMatch(uri -> uri.contains(NEW)));
    }
}
