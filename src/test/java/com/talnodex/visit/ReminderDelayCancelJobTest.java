package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.CancelDialogActivity;
import com.talnodex.visit.activity.DelayStartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import stubserver.StubServer;

/**
 * Reminders of two of the user's tasks fire while the app is in front: the first task's start is
 * put off by a quarter of an hour, the second is revoked, and the server keeps both changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderDelayCancelJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.middayZone();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aRemindedTaskIsPutOffAndAnotherRevoked() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        // the app's screen is in front, as Android reports it to the app
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, main.getClass());
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(front));
        // two tasks of the user, made elsewhere, each reminded when it starts
        long now = System.currentTimeMillis();
        JsonObject depot = task("Depot stock check", now + 30000L);
        JsonObject bank = task("Call the bank", now + 45000L);
        main.findViewById(R.id.main_tab_visit).performClick();

        Activity reminder = reminded();
        assertEquals("Depot stock check", ((TextView) reminder.findViewById(R.id.tv_title)).getText().toString());
        AppStart.print(reminder);
        AppStart.tap(reminder, R.id.cancelThis);
        Activity delay = AppStart.next(reminder, DelayStartActivity.class, 10000L);
        AppStart.frame(delay);
        ListView options = delay.findViewById(R.id.listview);
        // a custom delay with no time chosen is refused
        options.getChildAt(options.getCount() - 1).findViewById(R.id.delay_rb).performClick();
        AppStart.tap(delay, R.id.top_right_text);
        AppStart.toastShown(delay.getString(R.string.qingxuanzezidingyishijian));
        // two hours picked, then the picker opened again and confirmed as it stands: still two hours
        android.view.View custom = options.getChildAt(options.getCount() - 1);
        for (int open = 0; open < 2; open++) {
            custom.findViewById(R.id.delay_rb).performClick();
            android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            if (open == 0) {
                ((TimePicker) picker.findViewById(R.id.tp_timepicker)).setCurrentHour(2);
                ((TimePicker) picker.findViewById(R.id.tp_timepicker)).setCurrentMinute(0);
            }
            picker.findViewById(R.id.tv_confirm).performClick();
        }
        assertEquals("2" + delay.getString(R.string.xiaoshi), ((TextView) custom.findViewById(R.id.select_time_tv)).getText().toString());
        options.getChildAt(1).findViewById(R.id.delay_rb).performClick();
        assertEquals("15分钟", ((TextView) options.getChildAt(1).findViewById(R.id.time_tv)).getText().toString());
        AppStart.print(delay);
        AppStart.tap(delay, R.id.top_right_text);
        for (long until = System.currentTimeMillis() + 20000; !delay.isFinishing() && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        assertTrue("the delay is saved", delay.isFinishing());
        long later = depot.get("startTime").getAsLong() + 15 * 60000L;
        assertEquals("the server keeps the later start", later, stored(depot).get("startTime").getAsLong());

        reminder = reminded();
        assertEquals("Call the bank", ((TextView) reminder.findViewById(R.id.tv_title)).getText().toString());
        AppStart.tap(reminder, R.id.cancelAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
        for (long until = System.currentTimeMillis() + 20000; !reminder.isFinishing() && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        assertEquals("the server keeps it revoked", "1", stored(bank).get("isRevoke").getAsString());

        String at = new SimpleDateFormat("HH:mm").format(new Date(later));
        android.view.View shown = null;
        long pull = System.currentTimeMillis() + 20000;
        for (long until = System.currentTimeMillis() + 90000; shown == null && System.currentTimeMillis() < until; ) {
            // the day's schedules lie below the calendar: scrolled to, as a finger does
            AppStart.scroll(main.getWindow().getDecorView());
            AppStart.nextStarted(main, 250L);
            shown = AppStart.find(main.getWindow().getDecorView(), at, true);
            if (shown == null && System.currentTimeMillis() > pull) {
                // a list that still shows the old times is pulled down, as a user does to refresh it
                ((com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.swipe_refresh_widget)).setRefreshing(true);
                pull = System.currentTimeMillis() + 10000;
            }
        }
        AppStart.print(main);
        assertNotNull("the visit tab shows the later start", shown);
        assertNull("and no longer the revoked task", AppStart.find(main.getWindow().getDecorView(), "Call the bank"));
    }

    /** A task of the signed-in user, stored as the server keeps it, with a reminder at its start. */
    private static JsonObject task(String name, long start) {
        JsonObject task = StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"type\": \"2\", \"name\": \"" + name
                + "\", \"isAllday\": \"0\", \"isRepeat\": \"0\", \"startTime\": " + start + ", \"endTime\": " + (start + 3600000L)
                + ", \"creator\": {\"empCode\": \"emp1\", \"name\": \"Li Ming\"},"
                + "\"executor\": [{\"empCode\": \"emp1\", \"name\": \"Li Ming\", \"isRefuse\": \"0\"}], \"remind\": {\"type\": \"4\"}}").getAsJsonObject());
        task.add("scheduleId", task.get("id"));
        return StubServer.store().save("e100/schedule:Schedule", task);
    }

    /** The task as the server now keeps it. */
    private static JsonObject stored(JsonObject task) {
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/schedule:Schedule", null)) {
            if (task.get("id").equals(e.getAsJsonObject().get("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + task);
    }

    /** The reminder screen that the app opens when a task's reminder fires, waited for as the clock runs. */
    private static Activity reminded() {
        Application app = RuntimeEnvironment.getApplication();
        for (long until = System.currentTimeMillis() + 90000; System.currentTimeMillis() < until; ) {
            AppStart.turn();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && CancelDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
                return AppStart.open(started);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no reminder");
    }
}
