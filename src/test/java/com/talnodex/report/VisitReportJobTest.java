/*
 * Seeds visits around the moment one day ago. Temporary visits are stored through
 * ReportTabJobTest.visit and planned schedules through planned(). The test opens the visit report
 * from its card and checks yesterday's sum, visits per person, type shares and bar labels. It then
 * switches to this month and, last, rebuilds the report from its intent to count the fragments
 * left after a recreate. The expected monthly total depends on whether one and two days ago fall
 * in the current month.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The visit report, opened from the report tab's visit card: yesterday's visits of the whole
 * enterprise (two temporary visits and one of two planned ones done) are summed, per person and
 * day, with the share of the plan that was done and the visits by type, each type's share rounded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Stores a planned schedule (type "1") for one executor at the given start time. Only a done
     * one carries extend.visitStatus "2", which the report counts as a visit done.
     */
    private static void planned(String empCode, long startTime, boolean done) {
        JsonObject visit = JsonParser.parseString("{\"type\": \"1\", \"executor\": [{\"empCode\": \"" + empCode + "\"}]}").getAsJsonObject();
        visit.addProperty("startTime", String.valueOf(startTime));
        if (done) {
            visit.add("extend", JsonParser.parseString("{\"visitStatus\": \"2\"}"));
        }
        // Saved under schedule:Schedule, which keeps planned visits apart from the temporary
        // visits that ReportTabJobTest.visit stores.
        StubServer.store().save("e100/schedule:Schedule", visit);
    }

    /**
     * Before returning the text, checks that AppStart.find locates that same text under the view,
     * so a value find cannot see fails here.
     */
    private static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(AppStart.find(view, view.getText().toString()));
        return view.getText().toString();
    }

    @Test
    public void yesterdaysReportSumsTheVisitsDone() throws Exception {
        // One DAY before now, so every visit seeded at or just after this moment falls on
        // yesterday.
        long yesterday = System.currentTimeMillis() - ReportTabJobTest.DAY;
        ReportTabJobTest.visit("emp1", yesterday);
        ReportTabJobTest.visit("emp1", yesterday + 60000);
        // emp3 has two planned visits and one of them done, which gives the 50% plan share waited
        // for below.
        planned("emp3", yesterday, true);
        planned("emp3", yesterday + 60000, false);
        // Two days ago, outside yesterday's report. It counts only toward the month, and only when
        // that day is in the current month.
        ReportTabJobTest.visit("emp2", yesterday - ReportTabJobTest.DAY);
        Activity tab = ReportTabJobTest.reportTab();
        // The card shows yesterday's visits done: emp1's two plus emp3's one done plan.
        ReportTabJobTest.card(tab, "baifangtongji", "3");
        Activity report = ReportTabJobTest.openChart(tab, "baifangtongji", VisitCollectChartActivity.class);
        assertNotNull("the report shows yesterday's sum", AppStart.waitFor(report, "50%", false, 30000));
        AppStart.print(report);
        assertEquals("3", shown(report, R.id.tv_visit_sum));
        // 3 visits / 3 employees / 1 day = 1.00.
        assertEquals("three visits of three employees in a day", "1.00", shown(report, R.id.tv_visit_per_person));
        assertEquals("zuori", shown(report, R.id.tv_sift_time));
        // Scrolls up to ten times until the type card's "1jia" entry comes into view, framing
        // after each scroll.
        for (int i = 0; i < 10 && AppStart.find(report.findViewById(R.id.pielist_card_5), "1jia") == null; i++) {
            AppStart.scroll(report.findViewById(R.id.report_charts_content));
            AppStart.frame(report);
        }
        AppStart.print(report);
        assertNotNull("temporary visits", AppStart.find(report.findViewById(R.id.pielist_card_5), "2jia"));
        assertNotNull("planned visits done", AppStart.find(report.findViewById(R.id.pielist_card_5), "1jia"));
        // Shares of the three visits by type: temporary 2 / 3 = 66.67% and planned 1 / 3 = 33.33%.
        assertNotNull("their share", AppStart.find(report.findViewById(R.id.pielist_card_5), "66.67%"));
        assertNotNull(AppStart.find(report.findViewById(R.id.pielist_card_5), "33.33%"));
        View content = report.findViewById(R.id.report_charts_content);
        // The bar texts are values first, then names shortened with an ellipsis: emp1's 2.00 per
        // day and emp3's 1.00.
        assertEquals("each one's visits per day over his bar", "[2.00, 1.00, Li Min…, Chen J…]", OrderReturnReportJobTest.drawn(content.findViewById(R.id.barview_card_3)).toString());
        // Only emp3 had a plan, so a single bar shows 50, from 1 of 2 done.
        assertEquals("each one's share of his plan done", "[50, Chen J…]", OrderReturnReportJobTest.drawn(content.findViewById(R.id.barview_card_4)).toString());
        report.findViewById(R.id.rl_sift_time).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "benyue", false, 5000));
        java.time.LocalDate today = java.time.LocalDate.now();
        // Yesterday's three count if yesterday is in this month, and emp2's one if two days ago
        // is. On the 1st this gives 0, on the 2nd 3, and later 4.
        int month = (today.minusDays(1).getMonth() == today.getMonth() ? 3 : 0) + (today.minusDays(2).getMonth() == today.getMonth() ? 1 : 0);
        assertNotNull("this month's report", AppStart.waitFor(report, "benyue", false, 10000));
        // Frames up to 40 times until the sum shows the expected monthly count.
        for (int i = 0; i < 40 && !String.valueOf(month).equals(((TextView) report.findViewById(R.id.tv_visit_sum)).getText().toString()); i++) {
            AppStart.frame(report);
        }
        // Scrolls the chart back to the top so the sum view is in place before it is read.
        report.findViewById(R.id.report_charts_content).findViewById(R.id.sv_main).scrollTo(0, 0);
        AppStart.frame(report);
        AppStart.print(report);
        assertEquals("the month's visits done", String.valueOf(month), shown(report, R.id.tv_visit_sum));

        // A fresh activity built from the report's own intent, carrying the same arguments, and
        // then recreated as a device turn would.
        ActivityController<VisitCollectChartActivity> turned = Robolectric.buildActivity(VisitCollectChartActivity.class, report.getIntent()).setup();
        turned.recreate();
        AppStart.turn();
        // Counting fragments after the recreate checks that exactly two survive; a duplicated
        // chart or table would fail this.
        assertEquals("a turn of the device keeps one chart and one table", 2, turned.get().getSupportFragmentManager().getFragments().size());
    }
}
