/*
 * Goes from account and security to the binding status and phone-change screens. It checks that
 * the old number and an unbound state are shown. The password question must refuse a wrong
 * password and pass the right one. The change screen must refuse a missing number, then accept the
 * new number with a code texted to it. The stub server's account must have moved from the old
 * number to the new one, and a freshly opened security screen must show the new number.
 * confirmPassword drives the password dialog each time it is needed.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.AccountAndSecurityActivity;
import com.talnodex.usercenter.activity.AccountBindingStatusActivity;
import com.talnodex.usercenter.activity.ChangePhoneNumberActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Account and security: the bound accounts shown, the login password checked, and the phone number
 * changed with a code texted to the new number, stored by the server and shown on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePhoneJobTest {
    /**
     * The signed-in account's number; after the change the server must have no account under it.
     */
    private static final String OLD = "13800138000";
    /**
     * The target number; the texted code and the moved account are both looked up under it.
     */
    private static final String NEW = "13700137000";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Types the password into the question that the change button asks, shown on screen, and confirms it. */
    private static void confirmPassword(Activity status, String password) throws InterruptedException {
        AppStart.tap(status, R.id.bt_bind_or_unbind_account);
        Dialog question = ShadowDialog.getLatestDialog();
        // Checking the prompt text makes sure the latest dialog is the password question and not
        // an earlier one.
        assertNotNull(AppStart.find(question.getWindow().getDecorView(), status.getString(R.string.qingshuruhongquandenglumima)));
        ((EditText) question.findViewById(R.id.et_input_text)).setText(password);
        question.findViewById(R.id.tv_right_button).performClick();
    }

    @Test
    public void theNumberIsChangedWithATextedCodeAndShownAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        AppStart.tap(settings, R.id.account_security_layout);
        Activity security = AppStart.next(settings, AccountAndSecurityActivity.class, 20000);
        assertNotNull(AppStart.waitFor(security, OLD, false, 20000));
        assertNotNull("the server's bindings show WeChat unbound",
                AppStart.waitFor(security, security.getString(R.string.weibangding), false, 20000));
        AppStart.print(security);

        // The same id is tapped on the security screen, where it opens the binding status screen.
        AppStart.tap(security, R.id.account_security_layout);
        Activity status = AppStart.next(security, AccountBindingStatusActivity.class, 20000);
        // The label and the old number appear as one concatenated text.
        assertNotNull(AppStart.find(status.getWindow().getDecorView(), status.getString(R.string.nideshoujihao_) + OLD));
        confirmPassword(status, "wrong99");
        AppStart.toastShown(status.getString(R.string.log_in_input_old_password_error));
        confirmPassword(status, "abc123");
        AppStart.toastShown(status.getString(R.string.mimayanzhengtongguo));
        Activity change = AppStart.next(status, ChangePhoneNumberActivity.class, 20000);

        // Tapped before any number is typed, so the empty-number toast is expected.
        AppStart.tap(change, R.id.btn_finish);
        AppStart.toastShown(change.getString(R.string.splash_tel_number));
        AppStart.type(change, R.id.et_phone_number, NEW);
        AppStart.type(change, R.id.et_img_verify_code, "4721");
        AppStart.tap(change, R.id.tv_request_verify_code);
        AppStart.toastShown(change.getString(R.string.yanzhengmayifasong_qingchashou));
        String code = StubServer.store().verificationCode(NEW);
        assertNotNull("the server was asked to text a code to the new number", code);
        AppStart.type(change, R.id.et_verify_code, code);
        AppStart.print(change);
        AppStart.tap(change, R.id.btn_finish);
        AppStart.toastShown(change.getString(R.string.shoujizhanghaoxiugaichenggong));
        // Success finishes the change screen.
        assertEquals(true, change.isFinishing());
        assertNotNull("the account moved to the new number", StubServer.store().account(NEW));
        assertNull(StubServer.store().account(OLD));

        // The old security screen is finished so the check below reads a newly opened one, which
        // loads the number again rather than showing the old one.
        security.finish();
        AppStart.tap(settings, R.id.account_security_layout);
        Activity again = AppStart.next(settings, AccountAndSecurityActivity.class, 20000);
        assertNotNull("the new number is shown", AppStart.waitFor(again, NEW, false, 20000));
    }
}
