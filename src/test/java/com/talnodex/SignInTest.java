/*
 * Drives the sign-in screen twice against the server that the class setup starts once. First, a
 * wrong password must keep the login screen in place and show a dialog holding the
 * R.string.mimacuowu text. Then the seeded password must lead through an intermediate screen to
 * MainFragmentActivity. Each screen is reached by taking the next started Intent and opening it
 * with AppStart.open, so the steps depend on running in this order.
 */
package com.talnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Signing in from the launcher against the server stand-in's seeded account (stubs/server/seed.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheSeededOneReachesTheHomeTab() throws Exception {
        Activity login = AppStart.signIn("13800138000", "wrong-password");
        String refused = login.getString(R.string.mimacuowu);
        Dialog refusal = null;
        // Polls for up to 60 seconds in 250 ms steps of nextStarted. Each pass asserts that
        // nothing was started, since a refused password must not leave the login screen. It takes
        // the latest dialog only when that dialog's view tree contains the refusal text.
        for (long end = System.currentTimeMillis() + 60000; refusal == null && System.currentTimeMillis() < end; ) {
            assertNull(AppStart.nextStarted(login, 250));
            Dialog shown = ShadowDialog.getLatestDialog();
            refusal = shown != null && AppStart.find(shown.getWindow().getDecorView(), refused) != null ? shown : null;
        }
        assertNotNull("the refusal is shown in a dialog", refusal);

        AppStart.enter(login, "13800138000", "abc123");
        // The right password gets up to 60 seconds to start the next screen, which is opened in
        // turn.
        Intent next = AppStart.nextStarted(login, 60000);
        assertNotNull("signing in opens the next screen", next);
        Activity loading = AppStart.open(next);
        // The loading screen gets up to 180 seconds, the longest wait in the test, before it must
        // start the main screen.
        Intent home = AppStart.nextStarted(loading, 180000);
        assertNotNull("the sync ends in the main screen", home);
        Activity main = AppStart.open(home);
        AppStart.print(main);
        assertEquals(MainFragmentActivity.class, main.getClass());
    }
}
