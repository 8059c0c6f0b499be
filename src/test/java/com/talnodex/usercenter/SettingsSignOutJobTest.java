/*
 * Signs in, opens settings and checks that sign-out asks first. Cancelling closes the question and
 * starts nothing; confirming opens the password login with the phone number kept. On the login
 * screen an empty password is refused with a toast, and the right one leads through a loading
 * screen to the main activity. askSignOut is called once for each answer, and each call takes the
 * newest dialog.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre's settings: signing out is asked once more, then the user signs in again with the password only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsSignOutJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps sign-out and returns the question that the settings screen asks, shown on screen. */
    private static Dialog askSignOut(Activity settings) {
        // The button is found by its tuichu text, not by id.
        android.view.View signOut = AppStart.find(settings.getWindow().getDecorView(), settings.getString(R.string.tuichu));
        assertNotNull("the sign-out button is shown", signOut);
        signOut.performClick();
        // The short wait lets the dialog show before ShadowDialog is asked for the latest one.
        AppStart.nextStarted(settings, 500);
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(question);
        // The tuichudangqianzhanghao_ text confirms it is the sign-out question; any other dialog
        // fails here.
        assertNotNull(AppStart.find(question.getWindow().getDecorView(), settings.getString(R.string.tuichudangqianzhanghao_)));
        return question;
    }

    @Test
    public void signingOutIsConfirmedAndThePasswordSignsInAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        AppStart.print(settings);

        Dialog question = askSignOut(settings);
        question.findViewById(R.id.group_setting_dialog_cancel).performClick();
        assertFalse("cancelling keeps the user signed in", question.isShowing());
        // Null from nextStarted means nothing started within a second of cancelling.
        assertNull(AppStart.nextStarted(settings, 1000));

        askSignOut(settings).findViewById(R.id.group_setting_dialog_ok).performClick();
        Activity login = AppStart.next(settings, LoginInputPasswordActivity.class, 30000);
        // 13800138000 is the number of the default sign-in, shown without being typed again.
        assertNotNull("the signed-out user's number is kept", AppStart.find(login.getWindow().getDecorView(), "13800138000"));
        login.findViewById(R.id.bt_login).performClick();
        AppStart.nextStarted(login, 1000);
        // Tapping sign-in with the password empty gives the qingshurumima toast.
        assertEquals(login.getString(R.string.qingshurumima), AppStart.toast());
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        login.findViewById(R.id.bt_login).performClick();
        // A correct password first starts a loading screen, opened here; the main screen must
        // follow it within 180 s.
        Activity loading = AppStart.open(AppStart.nextStarted(login, 30000));
        AppStart.next(loading, MainFragmentActivity.class, 180000);
    }
}
