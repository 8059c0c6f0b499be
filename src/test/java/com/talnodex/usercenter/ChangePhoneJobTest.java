package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.AccountAndSecurityActivity;
import com.talnodex.usercenter.activity.AccountBindingStatusActivity;
import com.talnodex.usercenter.activity.ChangePhoneNumberActivity;
import com.talnodex.usercenter.activity.PersonalSettingActivity;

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
    private static final String OLD = "13800138000";
    private static final String NEW = "13700137000";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static Activity next(Activity activity, Class<?> expected) {
        Intent intent = AppStart.nextStarted(activity, 20000);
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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the app shows the toast (leaving the screen that it opens meanwhile to the next step). */
    private static void toastShown(Activity activity, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !text.equals(AppStart.toast()) && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertEquals(text, AppStart.toast());
    }

    /** Types the password into the question that the change button asks, shown on screen, and confirms it. */
    private static void confirmPassword(Activity status, String password) throws InterruptedException {
        tap(status, R.id.bt_bind_or_unbind_account);
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.find(question.getWindow().getDecorView(), status.getString(R.string.qingshuruhongquandenglumima)));
        ((EditText) question.findViewById(R.id.et_input_text)).setText(password);
        question.findViewById(R.id.tv_right_button).performClick();
    }

    @Test
    public void theNumberIsChangedWithATextedCodeAndShownAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.settingLayout).performClick();
        Activity settings = next(main, PersonalSettingActivity.class);
        tap(settings, R.id.account_security_layout);
        Activity security = next(settings, AccountAndSecurityActivity.class);
        assertNotNull(AppStart.waitFor(security, OLD, false, 20000));
        assertNotNull("the server's bindings show WeChat unbound",
                AppStart.waitFor(security, security.getString(R.string.weibangding), false, 20000));
        AppStart.print(security);

        tap(security, R.id.account_security_layout);
        Activity status = next(security, AccountBindingStatusActivity.class);
        assertNotNull(AppStart.find(status.getWindow().getDecorView(), status.getString(R.string.nideshoujihao_) + OLD));
        confirmPassword(status, "wrong99");
        toastShown(status, status.getString(R.string.log_in_input_old_password_error));
        confirmPassword(status, "abc123");
        toastShown(status, status.getString(R.string.mimayanzhengtongguo));
        Activity change = next(status, ChangePhoneNumberActivity.class);

        tap(change, R.id.btn_finish);
        toastShown(change, change.getString(R.string.splash_tel_number));
        type(change, R.id.et_phone_number, NEW);
        type(change, R.id.et_img_verify_code, "4721");
        tap(change, R.id.tv_request_verify_code);
        toastShown(change, change.getString(R.string.yanzhengmayifasong_qingchashou));
        String code = StubServer.store().verificationCode(NEW);
        assertNotNull("the server was asked to text a code to the new number", code);
        type(change, R.id.et_verify_code, code);
        AppStart.print(change);
        tap(change, R.id.btn_finish);
        toastShown(change, change.getString(R.string.shoujizhanghaoxiugaichenggong));
        assertEquals(true, change.isFinishing());
        assertNotNull("the account moved to the new number", StubServer.store().account(NEW));
        assertNull(StubServer.store().account(OLD));

        security.finish();
        tap(settings, R.id.account_security_layout);
        Activity again = next(settings, AccountAndSecurityActivity.class);
        assertNotNull("the new number is shown", AppStart.waitFor(again, NEW, false, 20000));
    }
}
