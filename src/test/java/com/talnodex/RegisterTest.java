/*
 * Drives the whole sign-up path from the welcome screen against a stub server. The steps are the
 * phone and image code, a text code read back from the server's store, the password, and then the
 * name and enterprise form. After the loading screen reaches the main screen, the test checks the
 * stored enterprise, signs out from settings and signs back in with the same phone and password.
 * Each screen is reached by waiting with AppStart.next or nextStarted before its views are used.
 */
package com.talnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.createEnt.CreateEntInputNameEntNameActivity;
import com.talnodex.user.page.createEnt.RegisterActivity;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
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

/** Registering a new account and creating its enterprise from the welcome screen; the account then signs out and in again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {
    /**
     * The same number is typed at registration, used to fetch the code and account from the store,
     * and expected prefilled on the login screen.
     */
    private static final String PHONE = "13700137000";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void registerCreateEnterpriseThenSignInAgain() throws Exception {
        // Done before launch so that the welcome screen's requests already go to the stub server.
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_register).performClick();
        Activity register = AppStart.next(welcome, RegisterActivity.class, 30000);
        AppStart.type(register, R.id.et_phone_number, PHONE);
        AppStart.type(register, R.id.et_img_verify_code, "1234");
        register.findViewById(R.id.tv_request_verify_code).performClick();
        String code = null;
        // Polls for up to 60 s, pausing about 200 ms a round through nextStarted, until the store
        // holds a code for this phone. A null after the deadline fails the next assertion.
        for (long end = System.currentTimeMillis() + 60000; code == null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(register, 200);
            code = StubServer.store().verificationCode(PHONE);
        }
        assertNotNull("the server was asked to send a code", code);
        AppStart.type(register, R.id.et_verify_code, code);
        AppStart.type(register, R.id.et_password, "pass123");
        AppStart.print(register);
        // The button is checked along with the fields, since a Button is a TextView; each must be
        // on screen and carry either text or a hint.
        for (int id : new int[] {R.id.et_phone_number, R.id.et_verify_code, R.id.et_password, R.id.bt_next}) {
            TextView field = register.findViewById(id);
            assertTrue("shown with its word", AppStart.onScreen(field) && (field.length() > 0 || field.getHint() != null));
        }
        register.findViewById(R.id.bt_next).performClick();
        Activity createEnt = AppStart.next(register, CreateEntInputNameEntNameActivity.class, 60000);
        // Checked after the enterprise form opens, so the registration request has had time to be
        // stored.
        assertNotNull("the account is stored", StubServer.store().account(PHONE));

        AppStart.type(createEnt, R.id.et_name, "Zhao Lei");
        AppStart.type(createEnt, R.id.et_ent_name, "Zhao Trading Co");
        AppStart.print(createEnt);
        assertNotNull(AppStart.find(createEnt.getWindow().getDecorView(), createEnt.getString(R.string.wancheng)));
        assertNotNull(AppStart.find(createEnt.getWindow().getDecorView(), "Zhao Trading Co"));
        createEnt.findViewById(R.id.bt_complete).performClick();
        // The activity started by the complete button is opened by hand and given up to 180 s to
        // lead on to the main screen.
        Activity loading = AppStart.open(AppStart.nextStarted(createEnt, 60000));
        Activity main = AppStart.next(loading, MainFragmentActivity.class, 180000);
        JsonObject account = StubServer.store().account(PHONE);
        // The enterprise is found through the code stored on the account, which ties the two
        // records together.
        JsonObject ent = StubServer.store().enterprise(account.get("entCode").getAsString());
        assertEquals("Zhao Trading Co", ent.get("entName").getAsString());

        Activity settings = AppStart.open(new Intent(main, PersonalSettingActivity.class));
        settings.findViewById(R.id.info_log_out).performClick();
        // Sign-out asks for confirmation in a dialog, and its OK button must be clicked before the
        // login screen starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.group_setting_dialog_ok).performClick();
        Activity login = AppStart.next(settings, LoginInputPasswordActivity.class, 60000);
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.tv_phone_number)).getText().toString());
        AppStart.type(login, R.id.et_password, "pass123");
        login.findViewById(R.id.bt_login).performClick();
        loading = AppStart.open(AppStart.nextStarted(login, 60000));
        AppStart.next(loading, MainFragmentActivity.class, 180000);
    }
}
