/*
 * Covers the clock-in reminder from personal settings to notification, under Robolectric against
 * the StubServer store. The test changes the stored reminder from 10 to 15 minutes through a
 * MultiChosenActivity picker, toggles the auto-punch switch, and moves the first attendance
 * group's first class time to start 17 minutes from now. After leaving settings, it waits for the
 * attend:Config record. It then lists the app's process as cached and polls for notification 102,
 * checking its title, text and timing, and checks that its first action starts AttendanceActivity.
 * Finally it reopens the settings screen from the still-open settings activity to read the stored
 * value back.
 */
package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.activity.MultiChosenActivity;
import com.talnodex.activity.PersonalDesignActivity;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The clock-in reminder, set in the personal settings' attendance block: 15 minutes before the shift
 * with the speed clock off, stored by the server stand-in per employee; the alarm that the app sets
 * comes due, and the reminder shows as a notification while nobody has clocked in; its clock-in
 * button opens the attendance screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClockReminderJobTest {
    /**
     * Runs once for the class, so the store edits below persist for the whole test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theReminderSetBeforeTheShiftShowsAsANotification() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        // Waits up to 30 s for the personal design screen that the row started.
        Activity design = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        // The server already holds 10 minutes, and the screen reads it as "tiqianfenzhong 10"
        // before any change.
        assertNotNull("the stored setting: 10 minutes before", AppStart.waitFor(design, "tiqianfenzhong 10", false, 30000));

        AppStart.tap(design, R.id.startwork_remind);
        Activity picker = AppStart.next(design, MultiChosenActivity.class, 10000);
        // Selects the row showing 15 in the list picker.
        AppStart.tapRow(AppStart.waitFor(picker, "15", false, 10000));
        // Confirming the choice must finish the picker; otherwise its result would never be set.
        AppStart.tap(picker, R.id.top_right);
        assertTrue(picker.isFinishing());
        // The picker's own intent stands in as the request, and its result code and intent are
        // passed to the design screen so the label updates to 15.
        shadowOf(design).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(AppStart.waitFor(design, "tiqianfenzhong 15", false, 5000));
        // This tap toggles the speed clock; the stored speedClock of 0 asserted below shows it
        // ends up off.
        AppStart.tap(design, R.id.iv_auto_punch_start_work);
        AppStart.print(design);

        // the shift starts 17 minutes from now, so the reminder comes due within two minutes
        LocalTime start = LocalTime.now().plusMinutes(17).withSecond(0).withNano(0);
        // Edits the class time inside the store's first attendGroup → clazz → classTimeList entry
        // while settings are still open. The reminder is then scheduled against a start 17 minutes
        // ahead, and an end of 23:59 keeps the shift open for the rest of the day.
        JsonObject classTime = StubServer.store().enterprise("e100").getAsJsonArray("attendGroups").get(0).getAsJsonObject()
                .getAsJsonObject("clazz").getAsJsonArray("classTimeList").get(0).getAsJsonObject();
        classTime.addProperty("startWorkTime", start.toString());
        classTime.addProperty("endWorkTime", "23:59");
        // Leaving the design screen is what sends the settings; the screen must be finishing
        // afterwards.
        AppStart.tap(design, R.id.top_left_text);
        assertTrue(design.isFinishing());
        JsonArray stored = new JsonArray();
        // Polls for up to 30 s and stops at the first non-empty list of Config records for e100.
        for (long end = System.currentTimeMillis() + 30000; stored.size() == 0 && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            stored = StubServer.store().list("e100/attend:Config", null);
        }
        // Exactly one record is expected, holding the 15-minute reminder.
        assertEquals(1, stored.size());
        assertEquals(15, stored.get(0).getAsJsonObject().get("startClockRemind").getAsInt());
        assertEquals("the speed clock is off", 0, stored.get(0).getAsJsonObject().get("speedClock").getAsInt());

        // the user leaves the app, and Android reports its process in the background
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // The app's own package and pid are listed with cached importance, so a query of running
        // processes reports the app as not in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls for up to 200 s, sleeping 200 ms a pass so that real time passes for the alarm.
        // The start is rounded down to the minute, so the reminder falls one to two minutes ahead.
        // For example, at 10:00:40 the start becomes 10:17:00 and the reminder 10:02:00, 80 s
        // later.
        for (long end = System.currentTimeMillis() + 200000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(200);
            shown = shadowOf(notifications).getNotification(102);
        }
        assertNotNull("the clock-in reminder shows", shown);
        assertEquals("kaoqinqiandao", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("ninyouyitiaokaoqintixing", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification must not appear before start minus 15 minutes; with a 10:17 start, not
        // before 10:02.
        assertTrue("no sooner than 15 minutes before the shift",
                !LocalTime.now().isBefore(start.minusMinutes(15)));

        // its "clock in now" button opens the attendance screen
        assertEquals("likedaka", String.valueOf(shown.actions[0].title));
        // Fires the first action's PendingIntent as a tap on the button would.
        shown.actions[0].actionIntent.send();
        android.content.Intent opened = null;
        // Polls for up to 10 s for the activity started on the application context by that
        // PendingIntent.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the button opens a screen", opened);
        assertEquals(AttendanceActivity.class.getName(), opened.getComponent().getClassName());

        // the settings screen shows the stored reminder back
        settings.findViewById(R.id.personal_design).performClick();
        // Reopening the screen reads the setting from the server again, so it shows 15 only if the
        // value was kept.
        Activity again = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        assertNotNull(AppStart.waitFor(again, "tiqianfenzhong 15", false, 30000));
    }
}
