/*
 * Opens the attendance report from the home card by its intent and checks its rows. It saves a
 * report subscription and one clock for emp1 at the current time. The test reads the day view's
 * rate, head count and state rows, then opens the late list. It then picks the department in the
 * filter and checks who is counted as absent. Last, it switches to this week and checks the rate
 * against the days since Monday. The steps share one report activity, so each later check depends
 * on the filter state left by the earlier one.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.SignManageCategoryActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The attendance statistics from the home tab's attendance card, at midday: of the attendance
 * group's two members Li Ming clocked in late and Wang Fang not at all, and Chen Jie is in no
 * group; the report shows today's rate, the employees per state, and the late ones' list; with
 * Sales picked, the employees the app adds to the absent ones are those in no state list, once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignManageReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The midday setup runs before the server starts, as in the other attendance test, so both
        // see it from the first request.
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void todaysStatisticsListTheEmployeesPerState() throws Exception {
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_ATTENDANCD_STATIS\", \"name\": \"Attendance statistics\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        // This is the test's only clock; the report counts it as the one late entry.
        JsonObject clock = JsonParser.parseString("{\"empCode\": \"emp1\", \"clockType\": 1, \"clockResultType\": 1, \"clockLocationType\": 0}").getAsJsonObject();
        // The same instant is kept to build the expected clock time in the late list's row.
        long now = System.currentTimeMillis();
        clock.addProperty("clockOn", now);
        StubServer.store().save("e100/attend:Clock", clock);

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Attendance today", false, 30000);
        assertNotNull("the home tab shows the attendance card", title);
        ((View) title.getParent()).performClick();
        // The card's intent is checked by class name before it is opened, so a wrong target fails
        // here.
        Intent open = AppStart.nextStarted(main, 10000);
        assertEquals(SignManageChartActivity.class.getName(), open.getComponent().getClassName());
        Activity report = AppStart.open(open);
        View late = AppStart.waitFor(report, "chidaozaotui 1ren", false, 30000);
        AppStart.print(report);
        assertNotNull("Li Ming clocked in late", late);
        // One clock among the group's two members gives 1 / 2 = 50.0%.
        assertNotNull("one of the group's two members clocked", AppStart.find(report.getWindow().getDecorView(), "chuqinlu50.0%"));
        assertNotNull(AppStart.find(report.getWindow().getDecorView(), "yuangonggongji3ren"));
        assertNotNull("Wang Fang did not clock", AppStart.find(report.getWindow().getDecorView(), "wukaoqinjilu 1ren"));
        assertNotNull("Chen Jie is in no attendance group", AppStart.find(report.getWindow().getDecorView(), "wukaoqinfenzu 1ren"));
        // The row shows names cut to two letters and an ellipsis.
        assertNotNull(AppStart.find(AppStart.row(AppStart.find(report.getWindow().getDecorView(), "wukaoqinjilu 1ren")), "Wa…"));

        AppStart.tapRow(late);
        Activity list = AppStart.next(report, SignManageCategoryActivity.class, 10000);
        View name = AppStart.waitFor(list, "Li Ming", false, 10000);
        AppStart.print(list);
        assertNotNull("the late list names Li Ming", name);
        assertEquals(java.util.Arrays.asList("chidaozaotui | 1ren"), AppStart.texts(list.findViewById(R.id.categorydetail_title)));
        // Seconds and nanos are zeroed so LocalTime.toString gives only hours and minutes, e.g.
        // "12:05", the form the row shows before "--".
        String time = java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneId.systemDefault()).toLocalTime().withSecond(0).withNano(0).toString();
        assertEquals(java.util.Arrays.asList("Li Ming", "Late", "  " + time + "--"), AppStart.texts(AppStart.row(name)));

        list.finish();
        // the department filter: of Sales' three employees the app adds those in none of the
        // server's state lists to the absent ones, once each, so Li Ming stays only late
        AppStart.tap(report, R.id.rl_sift_dep);
        View sales = AppStart.waitFor(report, "Sales", false, 5000);
        // the menu marks the enterprise's first department, Sales, as the path to the enterprise
        assertTrue(((android.widget.CheckBox) AppStart.row(sales).findViewById(R.id.cb_sift_org_select)).isChecked());
        report.findViewById(R.id.btn_sift_confirm).performClick();
        // The longer wait covers the reload after the filter is confirmed.
        View absent = AppStart.waitFor(report, "wukaoqinjilu 2ren", false, 20000);
        AppStart.print(report);
        assertNotNull("Wang Fang, and Chen Jie of no group, are absent", absent);
        assertEquals("Sales", ReportTabJobTest.shown(report.getWindow().getDecorView(), R.id.tv_sift_dep));
        // The row's texts are its label followed by each absent name, cut short, in the order
        // shown.
        assertEquals(java.util.Arrays.asList("wukaoqinjilu 2ren", "Wa…", "Ch…"), AppStart.texts(AppStart.row(absent)));
        assertNotNull(AppStart.find(report.getWindow().getDecorView(), "chidaozaotui 1ren"));

        AppStart.tap(report, R.id.rl_sift_time);
        View week = AppStart.waitFor(report, "benzhou", false, 5000);
        // A fixed eight frames let the time menu finish laying out before its row is tapped.
        for (int i = 0; i < 8; i++) {
            AppStart.frame(report);
        }
        AppStart.tapRow(week);
        // ISO day of week: Monday is 1 and Sunday 7, so days counts today and the days before it
        // this week.
        int days = java.time.LocalDate.now().getDayOfWeek().getValue();
        // Two members over days gives 2 * days expected clocks and one clock was saved. On
        // Wednesday that is 100 / 6, formatted as "16.67", giving "chuqinlu16.67%". On Monday, 100
        // / 2 formats as "50.00", and the trip through Float turns it into "50.0".
        String rate = "chuqinlu" + Float.parseFloat(String.format(java.util.Locale.ROOT, "%.2f", 100.0 / (2 * days))) + "%";
        View weekRate = AppStart.waitFor(report, rate, false, 20000);
        AppStart.print(report);
        assertNotNull("this week one clock in the group's two members' days since Monday", weekRate);
        assertNotNull("the week's rows of the group's members", AppStart.waitFor(report, "Wa…", false, 5000));
        assertNotNull(AppStart.find(report.getWindow().getDecorView(), "Li…"));
    }
}
