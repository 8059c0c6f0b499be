/*
 * Writes a work schedule into the enterprise configuration, signs in, and opens the settings
 * screen from the attendance menu. It picks 15 minutes for going to work and 10 for leaving, then
 * goes back. The test then polls the server's ClientManager uploads until one holds a type "5"
 * entry, and checks the minutes and state inside it. Finally it reopens the screen and expects the
 * picked minutes in place of the default five.
 */
package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.SignManageWidgetJobTest;
import com.talnodex.location.attendance.view.AttendanceRemindActivity;
import com.talnodex.mgm.jdy.R;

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
 * The attendance settings from the attendance screen's menu: the reminder's minutes before going to
 * work and after leaving, picked, kept as the user's attendance setting on the server and shown when
 * the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceRemindJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps the row and picks the minutes in the dialog that it opens. */
    private static void pick(Activity remind, int row, String minutes) {
        // turn runs between steps, so the latest dialog is the one this tap opened, and the pick
        // has landed before the next row is tapped.
        AppStart.tap(remind, row);
        AppStart.turn();
        AppStart.tapRow(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), minutes));
        AppStart.turn();
    }

    @Test
    public void theReminderMinutesAreKeptAndShownAgain() throws Exception {
        // the enterprise's configuration gives the user's working days and hours (the class of the
        // user's attendance group), which the settings screen's sign windows start from
        StubServer.store().enterprise("e100").getAsJsonObject("conf").add("employeeInfo",
                JsonParser.parseString("{\"days\": \"1,2,3,4,5\", \"begin\": \"09:00\", \"end\": \"18:00\"}"));
        // Sign-in comes after the schedule is stored, so every screen opened later starts from it.
        AppStart.signInToMain();
        Activity remind = AppStart.open(SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinshezhi));
        assertEquals(AttendanceRemindActivity.class, remind.getClass());
        // Before any pick both rows show the x_minute text for "5".
        assertNotNull("five minutes at first", AppStart.waitFor(remind, remind.getString(R.string.x_minute, "5"), false, 10000));

        pick(remind, R.id.rl_start_work, "15");
        pick(remind, R.id.rl_end_work, "10");
        assertNotNull(AppStart.waitFor(remind, remind.getString(R.string.x_minute, "15"), false, 5000));
        assertNotNull(AppStart.waitFor(remind, remind.getString(R.string.x_minute, "10"), false, 5000));
        AppStart.print(remind);
        AppStart.tap(remind, R.id.top_left_text);
        // The setting is looked for only after the screen finishes, as the assert message says
        // leaving keeps it.
        assertTrue("going back keeps the setting", remind.isFinishing());

        // kept stays null until a matching entry appears, and the loop polls for up to 30000 ms of
        // wall-clock time, turning each round, since the upload may arrive after the screen
        // closes.
        JsonObject kept = null;
        for (long end = System.currentTimeMillis() + 30000; kept == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            // Each upload's clientData is a JSON string holding an array of settings, and each
            // setting's value is itself a JSON string. Within one pass, the last type "5" entry
            // found wins.
            for (JsonElement upload : StubServer.store().list("e100/client:ClientManager", null)) {
                JsonArray settings = JsonParser.parseString(upload.getAsJsonObject().get("clientData").getAsString()).getAsJsonArray();
                for (JsonElement setting : settings) {
                    if ("5".equals(setting.getAsJsonObject().get("type").getAsString())) {
                        kept = JsonParser.parseString(setting.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
                    }
                }
            }
        }
        assertNotNull("the attendance setting is uploaded", kept);
        // Values are compared as strings, because they come back through getAsString.
        assertEquals("15", kept.get("alarm_before").getAsString());
        assertEquals("10", kept.get("alarm_after").getAsString());
        assertEquals("1", kept.get("alarm_state").getAsString());

        Activity again = AppStart.open(SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinshezhi));
        // A new screen instance must show 15 without any pick, so the kept value reaches it on
        // opening.
        View start = AppStart.waitFor(again, again.getString(R.string.x_minute, "15"), false, 10000);
        assertNotNull("the screen shows the kept minutes", start);
        // The 10-minute row is checked without waiting, on the assumption that both rows fill
        // together once 15 shows.
        assertNotNull(AppStart.find(again.getWindow().getDecorView(), again.getString(R.string.x_minute, "10")));
    }
}
