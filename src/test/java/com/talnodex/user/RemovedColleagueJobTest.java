/*
 * An administrator removes a colleague from her card through the confirm dialog, after startServer
 * has marked her as departed in the store. StubServer's store must then show her account without
 * an enterprise and her employee record gone. The administrator then signs out. She signs in on
 * the same phone with a texted code and a new password, and the test polls for the notice dialog
 * that says the account has no enterprise and asks her to join or create one.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.im.ContactRolesJobTest;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.user.page.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.page.login.loginByVerifyCode.LoginByVerifyCodeActivity;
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
 * An administrator removes a departed colleague from the enterprise on the colleague's card; the
 * colleague's next sign-in is answered as removed (8) and the app tells her that the account has no
 * enterprise and that she is to join or create one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemovedColleagueJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // the administrator marks Wang Fang as departed on the web console
        JsonObject ent = StubServer.store().enterprise("e100");
        // Changed in the store before the app signs in, so the app loads the colleague's record
        // with the flag already set.
        StubServer.store().employee(ent, "emp2").addProperty("stopStatus", "1");
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void anAdministratorRemovesADepartedColleagueWhoseSignInIsThenRefused() throws Exception {
        Activity main = AppStart.signInToMain();
        // The colleague's card is reached through the helper of another test class, so this test
        // depends on that helper's path.
        Activity card = ContactRolesJobTest.wangFangsCard(main);
        // The view is taken before the wait; the wait makes sure the removal text has appeared on
        // it before it is clicked.
        TextView remove = (TextView) card.findViewById(R.id.top_right_text);
        assertNotNull("the card offers the removal", AppStart.waitFor(card, card.getString(R.string.yichuqiye), false, 30000));
        AppStart.print(card);
        remove.performClick();
        AppStart.turn();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.find(confirm.getWindow().getDecorView(), card.getString(R.string.quedingshanchugaiyuangong)));
        // The confirm dialog's OK button is found by its label text and clicked.
        AppStart.find(confirm.getWindow().getDecorView(), card.getString(R.string.queding)).performClick();
        AppStart.toastShown(card.getString(R.string.shanchuchenggong));
        AppStart.turn();
        JsonObject account = StubServer.store().account("13900139000");
        // Removal must clear the account's enterprise code and delete the employee record, so both
        // the account and the enterprise are checked.
        assertFalse("her account left the enterprise", account.has("entCode"));
        assertNull(StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2"));

        // Settings is opened directly by intent on the main screen so that signing out starts from
        // there.
        Activity settings = AppStart.open(new Intent(main, PersonalSettingActivity.class));
        settings.findViewById(R.id.info_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.group_setting_dialog_ok).performClick();
        Activity login = AppStart.next(settings, LoginInputPasswordActivity.class, 60000);
        // the phone keeps Li Ming's number: she signs in with a texted code, as with a forgotten password
        AppStart.tap(login, R.id.tv_login_by_captcha);
        // The code route sets a new password after the texted code, so it works without knowing
        // her current password.
        Activity check = AppStart.next(login, CheckVerifyCodeActivity.class, 3000);
        AppStart.type(check, R.id.et_phone_number, "13900139000");
        AppStart.type(check, R.id.et_img_verify_code, "4721");
        AppStart.tap(check, R.id.tv_request_verify_code);
        AppStart.toastShown(check.getString(R.string.yanzhengmayifasong_qingchashou));
        AppStart.type(check, R.id.et_verify_code, StubServer.store().verificationCode("13900139000"));
        AppStart.tap(check, R.id.bt_next);
        login = AppStart.next(check, LoginByVerifyCodeActivity.class, 20000);
        // This password is set on the code route; completing the sign-in then sends it with the
        // code.
        AppStart.type(login, R.id.et_password, "newpass88");
        AppStart.tap(login, R.id.bt_complete);
        Dialog notice = null;
        // Polls for up to 30 seconds, turning the looper each round. The notice stays null until
        // the latest dialog is showing and contains the no-enterprise text, which ends the loop.
        for (long end = System.currentTimeMillis() + 30000; notice == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Dialog latest = ShadowDialog.getLatestDialog();
            notice = latest != null && latest.isShowing() && AppStart.find(latest.getWindow().getDecorView(),
                    login.getString(R.string.dangqianzhanghuwuqiye)) != null ? latest : null;
        }
        assertNotNull("her sign-in is answered as removed", notice);
        // The same dialog must also ask her to join or create an enterprise.
        assertNotNull(AppStart.find(notice.getWindow().getDecorView(), login.getString(R.string.qingjiaruhuochuangjianqiye)));
        AppStart.print(login);
    }
}
