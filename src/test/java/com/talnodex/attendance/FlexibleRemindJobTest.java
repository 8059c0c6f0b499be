/*
 * Covers reminders for a flexible class under Robolectric against the StubServer store. The test
 * gives the first attendance group's class a flexibleTime of 480, so the settings menu opens
 * AttendanceRemind4FlexActivity. The pick helper sets a time through a dialog of PickerScrollView
 * wheels, first setting the dialog's time_satisfied checkbox to the requested mode when the dialog
 * has one. A clock-out of 08:30 against a 09:00 clock-in is refused with a toast, and 18:00 is
 * accepted. After the screen is left, the test polls the uploaded type 5 setting for the flex
 * fields. It then checks AlarmManager for a 09:00 alarm aimed at AttendanceAlertService on each of
 * the next six days, and reopens the screen to see the kept times.
 */
package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.SignManageWidgetJobTest;
import com.talnodex.location.attendance.services.AttendanceAlertService;
import com.talnodex.location.page.newattendance.view.AttendanceRemind4FlexActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.PickerScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.StubServer;

/**
 * The reminder of a flexible class, from the attendance screen's settings: the clock-in reminder's
 * time, and the clock-out's set to a time of day, which may not come before the clock-in; kept as
 * the user's attendance setting on the server, and the reminders set for the class's work days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlexibleRemindJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Turns the picker with the given id to the given value, as the user's finger does. */
    private static void turnTo(View dialog, int picker, String value) {
        // Throws ClassCastException if the id is not a PickerScrollView inside the dialog.
        PickerScrollView view = dialog.findViewById(picker);
        // Checks the current selection first, then selects indexes 0, 1, 2 and so on until the
        // shown content equals the value. The comparison is on strings, so hours and minutes must
        // be passed zero-padded, such as "09".
        for (int i = 0; !value.equals(view.getSelected().getShowConetnt()); i++) {
            view.setSelectedByIndex(i);
        }
    }

    /** Taps the row, sets the time in the dialog that it opens and confirms it. */
    private static void pick(Activity remind, int row, String hour, String minute, boolean byDuration) {
        AppStart.tap(remind, row);
        // Takes the most recent dialog as the one the tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        android.widget.CheckBox duration = content.findViewById(R.id.time_satisfied);
        // The checkbox may be absent from the dialog; when present, it is clicked only if its
        // state differs from byDuration. Every call here passes false, so the time set is a time
        // of day.
        if (duration != null && duration.isChecked() != byDuration) {
            duration.performClick();
        }
        turnTo(content, R.id.hour_picker, hour);
        turnTo(content, R.id.minis_picker, minute);
        // Confirming applies the wheels' values; the following turn lets the screen update its
        // labels or show its toast.
        content.findViewById(R.id.tv_confirm).performClick();
        AppStart.turn();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFlexibleRemindersAreKept() throws Exception {
        // the user's attendance group works a flexible class of eight hours
        StubServer.store().enterprise("e100").getAsJsonArray("attendGroups").get(0).getAsJsonObject()
                .getAsJsonObject("clazz").addProperty("flexibleTime", 480);
        AppStart.signInToMain();
        Activity remind = AppStart.open(SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinshezhi));
        // With a flexibleTime set, the settings menu item opens the flexible-class screen rather
        // than the fixed-class one.
        assertEquals(AttendanceRemind4FlexActivity.class, remind.getClass());
        assertNotNull("the clock-in reminder at first", AppStart.waitFor(remind, "8:30", false, 10000));
        // Before any choice, the clock-out label shows the "duration met" text rather than a time.
        assertEquals(remind.getString(R.string.gongzuoshichangdadaoyaoqiu), text(remind, R.id.check_out_time_label));

        pick(remind, R.id.check_in_remind, "09", "00", false);
        assertEquals("09:00", text(remind, R.id.check_in_time_label));
        // 08:30 comes before the 09:00 clock-in just set, so a toast refuses it and the label
        // keeps the duration text.
        pick(remind, R.id.check_out_remind, "08", "30", false);
        assertEquals(remind.getString(R.string.kaoqinqiantuishijianbudezaoyu), AppStart.toast());
        assertEquals("a clock-out before the clock-in is not taken",
                remind.getString(R.string.gongzuoshichangdadaoyaoqiu), text(remind, R.id.check_out_time_label));
        pick(remind, R.id.check_out_remind, "18", "00", false);
        assertEquals("18:00", text(remind, R.id.check_out_time_label));
        AppStart.print(remind);
        // Leaving the screen is the step after which the setting is expected on the server.
        AppStart.tap(remind, R.id.top_left_text);

        JsonObject kept = null;
        // Polls for up to 30 s. Each pass reparses every upload's clientData array and parses the
        // type "5" entry's value string as JSON; the last match wins.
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
        assertEquals("1", kept.get("flex_alarm_state").getAsString());
        assertEquals("09:00", kept.get("flex_alarm_singIn").getAsString());
        assertEquals("18:00", kept.get("flex_alarm_singOut").getAsString());
        // "0" matches the byDuration false that every pick passed.
        assertEquals("0", kept.get("flex_alarm_is_time_satisfied").getAsString());
        // and the reminders are set, at the clock-in time on each of the class's next work days
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Checks days 1 to 6 ahead; today is not checked.
        for (int day = 1; day < 7; day++) {
            // Midnight of that day in the system zone plus 9 × 3,600,000 ms gives 09:00, the
            // chosen clock-in time.
            long at = LocalDate.now().plusDays(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 9 * 3600000L;
            boolean set = false;
            // Each day gets its own 10 s deadline, turning between scans, and stops as soon as one
            // alarm matches.
            for (long end = System.currentTimeMillis() + 10000; !set && System.currentTimeMillis() < end; AppStart.turn()) {
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    // An alarm matches only if its trigger time equals the computed time exactly
                    // and its PendingIntent's saved intent targets AttendanceAlertService.
                    set |= alarm.triggerAtTime == at && AttendanceAlertService.class.getName()
                            .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                }
            }
            assertTrue("the clock-in reminder in " + day + " days", set);
        }

        Activity again = AppStart.open(SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinshezhi));
        // Reopening the screen shows the times read back from the kept setting, not those left on
        // the closed screen.
        assertNotNull("the screen shows the kept times", AppStart.waitFor(again, "09:00", false, 10000));
        assertEquals("18:00", text(again, R.id.check_out_time_label));
    }
}
