/*
 * Seeds a task from 13:00 to 15:00 today for emp1, then creates a new task from the visit tab's
 * schedule panel and opens the free-time screen from its start and end row. Its surface view gets
 * the holder callbacks by hand. The test checks the free blocks, refuses yesterday in the date
 * popup, picks the 15:00 block, and passes the result back to the form. The form's times, the
 * saved record and the visit tab's list must then all show the task at 15:00 to 16:00.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.AutoVisitTimeSelectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/**
 * A new task's time arranged on the free-time screen that its start and end row opens: the user's
 * busy times of the day come from the server, a past day is refused, a free block is chosen and
 * the task saved in it, listed on the visit tab at the block's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoVisitTimeJobTest {
    /**
     * `middayZone` is called before the server starts, as in the other visit tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    /**
     * Stops the stub server after the class's test.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void taskTimeArrangedInAFreeBlock() throws Exception {
        // Today at 13:00:00.000 in the default zone; the stored task and the expected times are
        // derived from it.
        Calendar busy = Calendar.getInstance();
        busy.set(Calendar.HOUR_OF_DAY, 13);
        busy.set(Calendar.MINUTE, 0);
        busy.set(Calendar.SECOND, 0);
        busy.set(Calendar.MILLISECOND, 0);
        // The stored task runs two hours, from 13:00 to 15:00, with emp1 as creator and executor.
        StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"name\": \"Depot stock check\", \"type\": \"2\", "
                + "\"isAllday\": \"0\", \"isRepeat\": \"0\", \"startTime\": " + busy.getTimeInMillis() + ", \"endTime\": "
                + (busy.getTimeInMillis() + 2 * 3600000L) + ", \"creator\": {\"empCode\": \"emp1\", \"name\": \"Li Ming\"}, "
                + "\"executor\": [{\"empCode\": \"emp1\", \"isRefuse\": \"2\"}]}").getAsJsonObject());
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        // The adapter builds a fresh view for each item, and the one whose name matches the
        // new-task label is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (panel.getString(R.string.xinjianrenwu).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Call the bank");
        // the form starts the task at 13:00 for an hour, in the time of the stored task
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_start_end_time_tip).getVisibility());
        form.findViewById(R.id.tv_start_end_time_tip).performClick();
        Intent asked = AppStart.nextStarted(form, 5000L);
        assertNotNull("the start and end row opens the free-time screen", asked);
        assertEquals(AutoVisitTimeSelectActivity.class.getName(), asked.getComponent().getClassName());
        Activity times = AppStart.open(asked);
        // the host's part: the time view draws on a surface, whose holder Android tells when it is
        // made and sized; Robolectric makes none
        SurfaceView timeView = times.findViewById(R.id.time_select_view);
        // Every callback registered on the fake holder is told the surface was created and sized
        // to the view's width and height.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(timeView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, timeView.getWidth(), timeView.getHeight());
        }
        // The third argument is true because the block's text is longer than "15:00": it is 15:00,
        // the separator and 24:00.
        View late = AppStart.waitFor(times, "15:00", true, 20000L);
        assertNotNull("the free blocks leave out the stored task's 13:00 to 15:00", late);
        // No block may run from 13:00 to 15:00, the stored task's time.
        assertEquals(null, AppStart.find(times.getWindow().getDecorView(), "13:00" + times.getString(R.string.seperator_line) + "15:00", true));
        assertEquals("15:00" + times.getString(R.string.seperator_line) + "24:00", ((TextView) late).getText().toString());
        AppStart.print(times);
        // a past day is refused, and the picker stays open on it
        times.findViewById(R.id.time_selected).performClick();
        // The date popup is the latest popup window shown by the application.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) picker.getContentView().findViewById(R.id.tp_datepicker)).updateDate(
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        AppStart.turn();
        // Confirming yesterday must show the toast named below and leave the popup open; cancel
        // then closes it.
        AppStart.find(picker.getContentView(), times.getString(R.string.queding)).performClick();
        assertEquals(times.getString(R.string.qingxuanzejintianjiyihouderi), AppStart.toast());
        assertTrue(picker.isShowing());
        AppStart.find(picker.getContentView(), times.getString(R.string.quxiao)).performClick();
        ((View) late.getParent()).performClick();
        AppStart.turn();
        times.findViewById(R.id.top_right_text).performClick();
        // The top-right action closes the free-time screen with `RESULT_OK`.
        assertEquals(Activity.RESULT_OK, shadowOf(times).getResultCode());
        // The surfaces are destroyed as Android would when the screen goes, so the time view stops
        // drawing.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // The free-time screen's result is handed back to the form under the intent the form
        // started.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        AppStart.turn();
        // the form's time rows take the picked block, below the fold of the form
        TextView start = form.findViewById(R.id.tv_start_time);
        // Scrolls up to 10 times until the start row is on screen.
        for (int i = 0; i < 10 && !AppStart.onScreen(start); i++) {
            AppStart.scroll(form.getWindow().getDecorView());
        }
        assertTrue(AppStart.onScreen(start));
        // The task keeps its one-hour length, so picking the 15:00 block gives 15:00 to 16:00,
        // shown as "PM 03:00" and "PM 04:00".
        assertTrue(start.getText().toString(), start.getText().toString().endsWith("PM 03:00"));
        assertTrue(((TextView) form.findViewById(R.id.tv_end_time)).getText().toString().endsWith("PM 04:00"));
        AppStart.print(form);

        form.findViewById(R.id.top_right_text).performClick();
        // Polls in 250 ms waits, for up to 30 s, until the store holds the seeded task and the new
        // one.
        for (long end = System.currentTimeMillis() + 30000L; StubServer.store().list("e100/schedule:Schedule", null).size() < 2
                && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(form, 250L);
        }
        // Index 1 is the new task, saved after the seeded one.
        JsonObject saved = StubServer.store().list("e100/schedule:Schedule", null).get(1).getAsJsonObject();
        assertEquals("Call the bank", saved.get("name").getAsString());
        // The start is 13:00 plus two hours (15:00) and the end 13:00 plus three hours (16:00).
        assertEquals(busy.getTimeInMillis() + 2 * 3600000L, saved.get("startTime").getAsLong());
        assertEquals(busy.getTimeInMillis() + 3 * 3600000L, saved.get("endTime").getAsLong());
        assertNotNull("the visit tab lists the task", VisitScheduleJobTest.shown(main, "Call the bank"));
        List<String> listed = AppStart.texts(main.getWindow().getDecorView());
        // On the visit tab the text just before the task's title must be its start, "15:00".
        assertEquals("15:00", listed.get(listed.indexOf("Call the bank") - 1));
        AppStart.print(main);
    }
}
