package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import stubserver.StubServer;

/**
 * The month's own statistics and calendar: the home tab's attendance entry opens attendance, its
 * statistics tab shows the days worked, the late and early clocks with the minutes missed and the
 * outside clocks, as the server computes them from the stored clocks, and a late clock's row opens
 * its day on the calendar tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceStatisticsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** A clock that the employee made today at the time, against the class time planned. */
    private static void clock(String empCode, int type, String at, String planned, int result, int outside) {
        JsonObject clock = new JsonObject();
        clock.addProperty("empCode", empCode);
        clock.addProperty("clockType", type);
        clock.addProperty("classTimeId", 31);
        clock.addProperty("clockOn", millis(at));
        clock.addProperty("attendTime", millis(planned));
        clock.addProperty("clockResultType", result);
        clock.addProperty("clockLocationType", outside);
        clock.addProperty("clockAreaAddress", outside == 1 ? "9 North Road" : "1 Main Street");
        StubServer.store().save("e100/attend:Clock", clock);
    }

    private static long millis(String time) {
        return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void theStatisticsTabCountsTheMonthsClocks() throws Exception {
        clock("emp1", 1, "09:30", "09:00", 1, 0);
        clock("emp1", 2, "17:00", "18:00", 4, 1);
        clock("emp2", 1, "09:10", "09:00", 1, 0);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View entry = AppStart.waitFor(main, "kaoqin", false, 30000);
        assertNotNull("the home tab offers attendance", entry);
        ((View) entry.getParent()).performClick();
        Intent open = AppStart.nextStarted(main, 10000);
        assertEquals("attendance is open: the entry opens it", AttendanceActivity.class.getName(), open.getComponent().getClassName());
        Activity attendance = AppStart.open(open);
        attendance.findViewById(R.id.statistics).performClick();
        assertNotNull(AppStart.waitFor(attendance, "kaoqinzuHead office", false, 30000));
        View root = attendance.findViewById(R.id.fl_content);
        AppStart.print(attendance);
        List<String> rows = AppStart.texts(root);
        assertTrue("one day worked: " + rows, rows.contains("1tian"));
        assertTrue("once late by 30 minutes: " + rows, rows.contains("attendance title desc 1 30"));
        assertTrue("once early by an hour: " + rows, rows.contains("attendance title desc 1 1 1 0"));
        assertTrue("once outside", rows.contains("1ci"));
        // the late clock is listed under its heading
        ((View) AppStart.find(root, "chidao").getParent().getParent()).performClick();
        View late = AppStart.waitFor(attendance, "30 min", false, 10000);
        assertNotNull("the late clock shows", late);

        // the late clock's row opens its day on the calendar tab: the day's rule and class, and its
        // two clocks counted
        ((View) late.getParent()).performClick();
        assertNotNull("the day's rule and class", AppStart.waitFor(attendance, "kaoqinzuHead office banciDay shift 09:00-18:00", false, 30000));
        View day = AppStart.waitFor(attendance, "jinridakaxi 2，gongzuoshichanggongji7xiaoshi30fenzhong", false, 10000);
        assertNotNull("the day counts two clocks and the time from 09:30 to 17:00", day);
        View in = AppStart.waitFor(attendance, "dakashijian 09:30", false, 10000);
        assertNotNull("the clock in shows", in);
        assertTrue("tagged late", AppStart.texts(AppStart.row(in)).contains("chidao"));
        // the user swipes the day up to its clock out
        View scroller = day;
        while (!(scroller instanceof android.support.v4.widget.NestedScrollView)) {
            scroller = (View) scroller.getParent();
        }
        scroller.scrollBy(0, scroller.getHeight() / 2);
        View out = AppStart.waitFor(attendance, "dakashijian 17:00", false, 10000);
        AppStart.print(attendance);
        assertNotNull("and the clock out", out);
        assertTrue("tagged early and outside", AppStart.texts(AppStart.row(out)).containsAll(java.util.Arrays.asList("zaotui", "waiqin")));
        android.graphics.Rect early = new android.graphics.Rect();
        android.graphics.Rect outside = new android.graphics.Rect();
        AppStart.find(AppStart.row(out), "zaotui").getGlobalVisibleRect(early);
        AppStart.find(AppStart.row(out), "waiqin").getGlobalVisibleRect(outside);
        assertTrue("the tags stand apart", outside.left > early.right);
        android.graphics.Rect seen = new android.graphics.Rect();
        out.getGlobalVisibleRect(seen);
        assertEquals("the clock out shows whole", out.getHeight(), seen.height());

        // the attendance screen's menu opens the month's record: today late and early with its clocks, the days before absent
        Activity record = AppStart.open(com.talnodex.desktop_widget.SignManageWidgetJobTest.attendanceMenu(R.string.kaoqinjilu));
        assertNotNull(AppStart.waitFor(record, "09:30", false, 30000));
        List<String> counts = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.count_day1, R.id.count_day2, R.id.count_day3}) {
            counts.add(((android.widget.TextView) record.findViewById(id)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("0", String.valueOf(LocalDate.now().getDayOfMonth() - 1), "1"), counts);
        List<String> today = AppStart.texts(record.findViewById(R.id.bottom_recycler));
        assertTrue(today.toString(), today.subList(0, 5).equals(java.util.Arrays.asList("jintian", "Day shiftqiandao", "09:30", "Late", "Day shiftqiantui")));
    }
}
