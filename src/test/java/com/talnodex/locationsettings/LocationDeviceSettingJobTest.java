/*
 * Drives the location settings screen through AppStart. The secure LOCATION_MODE value is written
 * once before the screen opens and again while it is open, and a pause followed by a resume makes
 * the screen read it anew. The accuracy switch is read from the resource id its drawable was
 * created from, and its stored value is read back through ConfigStorage. The class-level server
 * start and stop bracket the single test, so every step in it runs against that one server.
 */
package com.talnodex.locationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talnodex.AppStart;
import com.talnodex.activity.PersonalDesignActivity;
import com.talnodex.config.ConfigStorage;
import com.talnodex.locationsettings.view.LocationDeviceSettingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The location settings from the personal settings: the location service reads as off, its row
 * opens the system's location settings, and once the user turns it on there the screen reads it
 * as on; the accuracy switch is turned off and stays off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationDeviceSettingJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theLocationServiceIsReadAndOpenedAndTheAccuracySwitchTurnsOff() throws Exception {
        Activity main = AppStart.signInToMain();
        // Written before any screen opens, so the first reading of the location service finds the
        // mode off.
        Settings.Secure.putInt(main.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        Activity design = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        AppStart.tap(design, R.id.location);
        Activity screen = AppStart.next(design, LocationDeviceSettingActivity.class, 10000);
        // Waits for the row label before looking for its state, so the state check does not run
        // against a screen still being built.
        assertNotNull(AppStart.waitFor(screen, "定位服务设置", false, 10000));
        assertNotNull("the location service is off", AppStart.waitFor(screen, "未开启", false, 5000));

        AppStart.tapRow(AppStart.waitFor(screen, "定位服务设置", false, 5000));
        // The row must start an intent rather than change the mode itself; its action is compared
        // with the platform's location source settings action.
        Intent system = AppStart.nextStarted(screen, 5000);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, system.getAction());
        // the user turns location on in the system's settings and comes back
        Settings.Secure.putInt(screen.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // Pausing and resuming the activity is how the test comes back from the system screen, and
        // the screen must pick up the new mode on resume, since nothing else tells it the mode
        // changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertNotNull("the location service is on", AppStart.waitFor(screen, "已开启", false, 5000));

        ImageView accuracy = screen.findViewById(R.id.location_improve);
        // getCreatedFromResId names the drawable by its resource, so the switch state is checked
        // without comparing images.
        assertEquals(R.drawable.icon_switch_open, shadowOf(accuracy.getDrawable()).getCreatedFromResId());
        AppStart.tap(screen, R.id.location_improve);
        assertEquals(R.drawable.icon_switch_close, shadowOf(accuracy.getDrawable()).getCreatedFromResId());
        // The default of true means this passes only if false was actually written under
        // LOCATION_IMPROVE.
        assertFalse(ConfigStorage.getPreferences(screen).getBoolean("LOCATION_IMPROVE", true));
        AppStart.print(screen);
        // Going back and opening a fresh screen from the design page checks that the off state
        // comes from storage, not from the old screen's views.
        AppStart.tap(screen, R.id.top_left_text);
        AppStart.tap(design, R.id.location);
        Activity again = AppStart.next(design, LocationDeviceSettingActivity.class, 10000);
        assertEquals("the switch stays off", R.drawable.icon_switch_close,
                shadowOf(((ImageView) again.findViewById(R.id.location_improve)).getDrawable()).getCreatedFromResId());
    }
}
