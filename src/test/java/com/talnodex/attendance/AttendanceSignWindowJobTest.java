/*
 * Drives the automatic-attendance settings under Robolectric against the StubServer store. It
 * seeds enterprise e100 with working hours of 09:00 to 18:00 on days 1 to 5, signs in, switches
 * the settings screen to automatic and opens the sign-in window editor. The pick helper sets one
 * end of the window at a time through a TimePickerDialog. The editor's result is handed back to
 * the settings screen by the test itself. The test then polls the server's client uploads for the
 * saved setting.
 */
package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.SignManageWidgetJobTest;
import com.talnodex.location.attendance.AttendanceSetTimeActivity;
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
 * The sign-in window of automatic attendance, set in the attendance settings while the enterprise's
 * attendance flag is off: it starts from the user's working hours, a window that runs into the
 * sign-out window is refused, and the window picked is kept as the user's attendance setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceSignWindowJobTest {
    /**
     * Runs once before the class's test, so every step works against one server whose store the
     * test edits directly.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps the row and sets the time in the picker that it opens. */
    private static void pick(Activity window, int row, int hour, int minute) {
        // Taps the row that opens the picker.
        AppStart.tap(window, row);
        // Assumes the tap opened a dialog and that it is the most recent one; the cast fails if
        // the latest dialog is not a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen handle the confirmed time before the caller reads the labels or the
        // toast.
        AppStart.turn();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSignInWindowIsPickedAndKept() throws Exception {
        // These working hours give the default window read at the next assertion: the hour before
        // the 09:00 start, shown without a leading zero as "8:00-9:00".
        StubServer.store().enterprise("e100").getAsJsonObject("conf").add("employeeInfo",
                JsonParser.parseString("{\"days\": \"1,2,3,4,5\", \"begin\": \"09:00\", \"end\": \"18:00\"}"));
        AppStart.signInToMain();
        Activity remind = AppStart.open(SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinshezhi));
        assertEquals(AttendanceRemindActivity.class, remind.getClass());
        AppStart.turn();
        AppStart.tap(remind, R.id.rb_status_auto);
        assertEquals("the hour before work", "8:00-9:00", text(remind, R.id.start_work_auto));

        AppStart.tap(remind, R.id.rl_start_auto);
        // The started intent is kept because receiveResult below must be given the same intent for
        // the result to reach the settings screen.
        Intent open = AppStart.nextStarted(remind, 5000);
        Activity window = AppStart.open(open);
        assertEquals(AttendanceSetTimeActivity.class, window.getClass());
        assertEquals("8:00", text(window, R.id.tv_begin));
        assertEquals("9:00", text(window, R.id.tv_end));

        // An end of 18:30 lies after the 18:00 end of work, so the editor shows the conflict toast
        // and keeps the previous end of 9:00.
        pick(window, R.id.rl_end, 18, 30);
        assertEquals(window.getString(R.string.conflict_with_sign_out), AppStart.toast());
        assertEquals("a window into the sign-out window is not taken", "9:00", text(window, R.id.tv_end));
        // The end is moved to 9:30 first and the begin to 8:30 second, giving a one-hour window of
        // 8:30-9:30.
        pick(window, R.id.rl_end, 9, 30);
        pick(window, R.id.rl_begin, 8, 30);
        assertEquals("8:30", text(window, R.id.tv_begin));
        assertEquals("9:30", text(window, R.id.tv_end));
        AppStart.print(window);
        // Leaving the editor sets its result code and intent, which the next line reads from its
        // shadow.
        AppStart.tap(window, R.id.top_left_text);
        shadowOf(remind).receiveResult(open, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
        assertEquals("8:30-9:30", text(remind, R.id.start_work_auto));
        assertTrue("automatic attendance stays on", ((android.widget.CheckBox) remind.findViewById(R.id.rb_status_auto)).isChecked());
        AppStart.print(remind);
        // Leaving the settings screen is the step after which the saved setting is expected on the
        // server, so polling starts only after it.
        AppStart.tap(remind, R.id.top_left_text);

        JsonObject kept = null;
        // Polls for up to 30 s. On each pass it reparses every ClientManager upload's clientData
        // as a JSON array and takes the entry whose type is "5". That entry's value is itself a
        // JSON string, so it is parsed again. A later match overwrites an earlier one, so the last
        // upload's setting is the one checked.
        for (long end = System.currentTimeMillis() + 30000; kept == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            for (JsonElement upload : StubServer.store().list("e100/client:ClientManager", null)) {
                for (JsonElement setting : JsonParser.parseString(upload.getAsJsonObject().get("clientData").getAsString()).getAsJsonArray()) {
                    if ("5".equals(setting.getAsJsonObject().get("type").getAsString())) {
                        kept = JsonParser.parseString(setting.getAsJsonObject().get("value").getAsString()).getAsJsonObject();
                    }
                }
            }
        }
        assertNotNull("the attendance setting is uploaded", kept);
        assertEquals("1", kept.get("state").getAsString());
        // The times are stored in the same unpadded form the screen shows, "8:30" rather than
        // "08:30".
        assertEquals("8:30", kept.get("sign_in_start_time").getAsString());
        assertEquals("9:30", kept.get("sign_in_end_time").getAsString());
    }
}
