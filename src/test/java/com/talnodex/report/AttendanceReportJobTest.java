/*
 * Signs in after seeding the store with a report setting and one clock for today, then opens the
 * attendance report from its card on the home tab. It checks today's counts and rate, then
 * switches to this month's table. The helper shown reads a header figure. The helper cell scrolls
 * the table sideways to one column of a member's row before reading it. Names and cells sit in two
 * separate lists, so the row index found in the names list is used to pick the matching row of
 * cells.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;

import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The attendance report of today, opened from its card on the home tab: of the two members of
 * the work rule one clocked in, late, and the other not; the report shows the counts and the rate
 * that the server computes from the stored clocks, and for this month each member's days, late
 * clocks and days not clocked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceReportJobTest {
    /**
     * Runs once before the test, so the data saved to the store inside the test goes to the
     * running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Before returning a view's text, checks that AppStart.find can locate that text inside the
     * view.
     */
    private static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(AppStart.find(view, view.getText().toString()));
        return view.getText().toString();
    }

    /** Scrolls the table to the row's cell, as the user swipes it, and reads it. */
    private static String cell(Activity report, ViewGroup cells, int column) {
        // The column index counts the children of the row's cell group, so it depends on the order
        // of the table's columns.
        TextView cell = (TextView) cells.getChildAt(column);
        // The table sits in a horizontal scroller, and scrolling to the cell's left edge brings
        // that column on screen before it is read.
        report.findViewById(R.id.ohsv_content).scrollTo(cell.getLeft(), 0);
        AppStart.frame(report);
        assertNotNull(AppStart.find(cell, cell.getText().toString()));
        return cell.getText().toString();
    }

    @Test
    public void todaysReportCountsTheRulesMembersWhoClocked() throws Exception {
        // The setting must be saved before sign-in so that the home tab builds its cards from it.
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_ATTEND_STATIS\", \"name\": \"Attendance statistics\", \"isValid\": \"1\"}],"
                + " \"modules\": [], \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        JsonObject clock = JsonParser.parseString("{\"empCode\": \"emp1\", \"clockType\": 1, \"clockResultType\": 1, \"clockLocationType\": 0}").getAsJsonObject();
        // The clock is stamped with the current time, so it falls in today and in this month.
        clock.addProperty("clockOn", System.currentTimeMillis());
        StubServer.store().save("e100/attend:Clock", clock);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Attendance today", false, 30000);
        assertNotNull("the home tab shows the attendance card", title);
        ((View) title.getParent()).performClick();
        Intent open = AppStart.nextStarted(main, 10000);
        assertEquals(AttendanceReportActivity.class.getName(), open.getComponent().getClassName());
        Activity report = AppStart.open(open);
        // Waits up to 30 s for a text "/2", which the report shows once today's figures for the
        // two members have loaded.
        assertNotNull("the report loads today's figures", AppStart.waitFor(report, "/2", false, 30000));
        AppStart.print(report);
        assertEquals("one of two clocked in", "1", shown(report, R.id.tv_num_signed));
        assertEquals("one has not clocked", "1", shown(report, R.id.tv_num_nosign));
        assertEquals("one was late", "1", shown(report, R.id.tv_num_late));
        // One of the two members clocked in, so the rate is 1 / 2 = 50.00%.
        assertEquals("chuqinlu:50.00%", shown(report, R.id.tv_seekbar_rate));
        assertEquals("jinri", shown(report, R.id.tv_sift_time));
        report.findViewById(R.id.rl_sift_time).performClick();
        View month = AppStart.waitFor(report, "benyue", false, 5000);
        // Eight frames are run before the month entry is tapped.
        for (int i = 0; i < 8; i++) {
            AppStart.frame(report);
        }
        AppStart.tapRow(month);
        assertNotNull("the month's members show", AppStart.waitFor(report, "Wang Fang", false, 30000));
        report.findViewById(R.id.tv_day_summary).performClick();
        AppStart.frame(report);
        ListView names = report.findViewById(R.id.lv_left_title);
        // getChildAt counts laid-out children and not adapter positions, so the first visible
        // position is taken off the row's position; for example, position 3 with the first visible
        // at 2 gives child 1.
        int li = names.getPositionForView(AppStart.row(AppStart.find(names, "Li Ming"))) - names.getFirstVisiblePosition();
        ListView rows = report.findViewById(R.id.lv_content);
        // The content list scrolls along with the names, so the same child index gives Li Ming's
        // row of cells.
        ViewGroup cells = rows.getChildAt(li).findViewById(R.id.ll_table_cotent);
        assertEquals("Li Ming clocked on one day of the month", "1", cell(report, cells, 1));
        assertEquals("late once", "1", cell(report, cells, 5));
        assertNotNull("the header scrolls with the cells", AppStart.find(report.findViewById(R.id.topTitleScroll), "chidao(ci)"));
        // Only today has a clock, so the days not clocked are all the month's earlier days; on the
        // 15th this gives 14.
        assertEquals("the days he did not clock", String.valueOf(LocalDate.now().getDayOfMonth() - 1), cell(report, cells, 11));
        AppStart.print(report);
    }
}
