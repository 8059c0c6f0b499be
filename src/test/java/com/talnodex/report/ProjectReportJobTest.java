package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.project.ProjectReportChartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The schedule report, from the report tab's project card: today Li Ming has a visit, reported,
 * and a task, not reported, and Wang Fang a meeting, reported; the report of today counts the
 * three schedules, the two reported and the one not, and their share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A schedule of the employee starting now, of the name, kind and status that the server stored. */
    static void schedule(String empCode, String name, String type, String status) {
        JsonObject schedule = JsonParser.parseString("{\"type\": \"" + type + "\", \"status\": \"" + status + "\", \"executor\": [{\"empCode\": \"" + empCode + "\"}]}").getAsJsonObject();
        schedule.addProperty("name", name);
        schedule.add("creator", schedule.getAsJsonArray("executor").get(0));
        schedule.addProperty("visitType", "0");
        schedule.addProperty("isReport", "13".equals(status) ? "1" : "0");
        schedule.addProperty("startTime", String.valueOf(System.currentTimeMillis()));
        StubServer.store().save("e100/schedule:Schedule", schedule);
    }

    /** Opens the card and scrolls its chart into view. */
    static View chart(Activity tab, View card, String title) {
        android.widget.ListView cards = tab.findViewById(R.id.report_lsv);
        card.findViewById(R.id.openview_top).performClick();
        View chart = null;
        for (int i = 0; i < 40 && (chart == null || !AppStart.onScreen(chart)); i++) {
            AppStart.frame(tab);
            View row = AppStart.row(AppStart.find(cards, title));
            cards.scrollListBy(row.getTop());
            chart = row.findViewById(R.id.charthorizontalscrollview_lineview);
        }
        return chart;
    }

    /** Opens the card, scrolls its chart into view, reads its bars and taps it: the schedule report of today. */
    static Activity open(Activity tab, View card, String title, String bars) throws Exception {
        View chart = chart(tab, card, title);
        assertEquals("each one's schedules over his bar, the most first", bars, OrderReturnReportJobTest.drawn(chart).toString());
        chart.performClick();
        return AppStart.next(tab, ProjectReportChartActivity.class, 10000);
    }

    @Test
    public void scheduleReportCountsTodaysSchedulesReported() throws Exception {
        schedule("emp1", "Visit Lucky Mart", "1", "13");
        schedule("emp1", "Stock count", "2", "1");
        schedule("emp2", "Weekly meeting", "3", "13");
        Activity tab = ReportTabJobTest.reportTab();
        String title = com.talnodex.ResourceHelper.getString2(R.string.project_report_title);
        View card = ReportTabJobTest.card(tab, title, "");
        assertEquals("three schedules today", "3", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
        Activity report = open(tab, card, title, "[2, 1, Li M…, Wang…]");
        assertNotNull("the report counts today's schedules", AppStart.waitFor(report, "3ge/", false, 30000));
        AppStart.print(report);
        View screen = report.getWindow().getDecorView();
        assertEquals("two of three reported", "richenghuibaolv66.67%", ReportTabJobTest.shown(screen, R.id.tv_title_1));
        assertEquals("2ge/", ReportTabJobTest.shown(screen, R.id.tv_schedule_unempty));
        assertEquals("1ge", ReportTabJobTest.shown(screen, R.id.tv_schedule_empty));

        // where commas mark decimals the report opens the same
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Activity again = AppStart.open(new android.content.Intent(report.getIntent()));
            assertNotNull(AppStart.waitFor(again, "3ge/", false, 30000));
            assertEquals("richenghuibaolv66.67%", ReportTabJobTest.shown(again.getWindow().getDecorView(), R.id.tv_title_1));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
