/*
 * Signs in, opens About from settings, and checks that it shows the installed version name and the
 * yishizuixinbanben text. It then checks that the device-information dialog lists the version,
 * user id, phone number and enterprise code line by line, and closes on OK.
 */
package com.talnodex.userdefined.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * About, from the personal settings: the app's version, that no newer one is known, and the
 * device information of the signed-in user that the support desk asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AboutJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aboutShowsTheVersionAndTheUsersDeviceInformation() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.about_us_update).performClick();
        // Waits up to 30 s for the tap to start AboutActivity, and opens it.
        Activity about = AppStart.next(settings, AboutActivity.class, 30000L);
        AppStart.frame(about);
        // The expected version is read from the package manager rather than fixed, so a new
        // version name needs no change here.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        AppStart.print(about);
        assertNotNull(AppStart.waitFor(about, version, false, 10000));
        // The yishizuixinbanben text must be found and be on screen.
        assertTrue("no newer version is known", AppStart.onScreen(AppStart.find(about.getWindow().getDecorView(), about.getString(R.string.yishizuixinbanben))));

        AppStart.tap(about, R.id.about_us_device_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String info = ((TextView) dialog.findViewById(R.id.info)).getText().toString();
        // Each line ends with a newline and the version line must come first; the other lines are
        // checked only with contains, so their order is free.
        assertTrue(info, info.startsWith("appVersion : " + version + "\n"));
        // The signed-in user's id, phone number and enterprise code.
        assertTrue(info, info.contains("userId : u1\n"));
        assertTrue(info, info.contains("telephone : 13800138000\n"));
        assertTrue(info, info.contains("entCode : 100100\n"));
        dialog.findViewById(R.id.ok).performClick();
        // turn lets the dismissal run before the dialog is checked as closed.
        AppStart.turn();
        assertEquals(false, dialog.isShowing());
    }
}
