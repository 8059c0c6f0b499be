/*
 * Seeds four customers and four visits by emp1, then checks the report tab's customer visit card
 * and the chart it opens. The visits fall yesterday and the day before, so the month figures
 * depend on whether those days lie in the current month. The test therefore computes its expected
 * counts from today's date instead of fixing them.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The report tab's customer visit card: of the four stored customers, two were visited yesterday
 * (one of them twice) and a third the day before; the card counts yesterday's customers, the
 * month's, and the share of the customers visited this month; its chart opens the customer visit
 * report of this month, with that share, the visits per employee and the customers by visits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerVisitReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's test, so the stub server is up before the store is filled
        // and any screen opens.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A temporary visit of the customer, as schedule/submitExeSchedule stores it. */
    private static void visit(String custCode, long startTime) {
        // Each visit has emp1 as its only executor and one customer, and startTime is stored as a
        // string of epoch milliseconds. Each call saves a new record, so two calls for one
        // customer give two visits.
        JsonObject visit = JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\", \"executor\": [{\"empCode\": \"emp1\"}],"
                + " \"customer\": [{\"custCode\": \"" + custCode + "\"}]}").getAsJsonObject();
        visit.addProperty("startTime", String.valueOf(startTime));
        StubServer.store().save("e100/schedule:ExeSchedule", visit);
    }

    @Test
    public void customerVisitCardAndReportCountTheCustomersVisited() throws Exception {
        // Four customers make the share's denominator, so each visited customer adds 25 points to
        // the percentage.
        for (int i = 1; i <= 4; i++) {
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c" + i + "\", \"name\": \"Customer " + i + "\"}").getAsJsonObject());
        }
        long yesterday = System.currentTimeMillis() - ReportTabJobTest.DAY;
        visit("c1", yesterday);
        // A second visit of c1 a minute later. The card counts customers, so yesterday still shows
        // 2, but the chart's visits per person counts this visit too.
        visit("c1", yesterday + 60000);
        visit("c2", yesterday);
        // c3's visit is one day before yesterday, so it falls inside the month only from the 3rd
        // on.
        visit("c3", yesterday - ReportTabJobTest.DAY);
        java.time.LocalDate today = java.time.LocalDate.now();
        boolean yesterdayInMonth = today.minusDays(1).getMonth() == today.getMonth();
        boolean dayBeforeInMonth = today.minusDays(2).getMonth() == today.getMonth();
        // On the 1st neither day is in the month (0). On the 2nd only yesterday's c1 and c2 count
        // (2). From the 3rd on all three customers count (3).
        int month = (yesterdayInMonth ? 2 : 0) + (dayBeforeInMonth ? 1 : 0);
        Activity report = ReportTabJobTest.reportTab();
        View card = ReportTabJobTest.card(report, "kehubeibaifang", String.valueOf(month));
        AppStart.print(report);
        assertEquals("2 zuoribaifangfugaishuliang", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText1));
        assertEquals(month + " benyuebaifangfugaishuliang", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText2));
        // With 3 customers visited this is "75%"; with 2 it is "50%".
        assertEquals(month * 25 + "%", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));

        Activity chart = ReportTabJobTest.openChart(report, "kehubeibaifang", CustomerVisitedChartActivity.class);
        assertNotNull("the report shows the month's share", AppStart.waitFor(chart, month * 25 + "%", false, 30000));
        AppStart.print(chart);
        assertEquals("benyue", ((TextView) chart.findViewById(R.id.tv_sift_time)).getText().toString());
        // This counts visits, not customers. From the 3rd on, c1's two visits and c2's make 3,
        // plus c3's makes 4, and 4 / 3.0 formats as "1.33".
        int visits = (yesterdayInMonth ? 3 : 0) + (dayBeforeInMonth ? 1 : 0);
        assertEquals("the month's visits of three employees", String.format("%.2f", visits / 3.0), ((TextView) chart.findViewById(R.id.tv_visit_per_person)).getText().toString());
        View shares = chart.findViewById(R.id.pielist_card_4);
        // Scrolls the main scroll view up to ten times, drawing a frame after each, until the pie
        // list shows its "Not visited" entry.
        for (int i = 0; i < 10 && AppStart.find(shares, "Not visited") == null; i++) {
            AppStart.scroll(chart.findViewById(R.id.sv_main));
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        // The visited and not-visited counts in the pie list together make the four customers, for
        // example 3 and 1.
        assertNotNull("the customers visited", AppStart.find(shares, month + "jia"));
        assertEquals("Li Ming's share of the customers over his bar", "[" + month * 25 + ", Li M…]", OrderReturnReportJobTest.drawn(chart.findViewById(R.id.barview_card_3)).toString());
        assertNotNull("and those not visited", AppStart.find(shares, (4 - month) + "jia"));
    }
}
