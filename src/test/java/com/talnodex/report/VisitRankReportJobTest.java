/*
 * Seeds today's visits (three for emp1, one for emp2) through ReportTabJobTest.visit. It then
 * checks the ranking card on the report tab, the ranking report's buckets of people by number of
 * visits, and the same report switched to its table view. The server is started once for the class
 * and stopped after it. Every count and share follows from three employees in all, one of whom
 * made no visit.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The visit ranking, from the report tab's ranking card: today Li Ming made three visits and
 * Wang Fang one, Chen Jie none, all three of Sales; the card shows the month's most and fewest,
 * the report of the month how many people made how many visits, and its table the departments by
 * their visits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitRankReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void visitRankingCountsEachOnesVisits() throws Exception {
        // One timestamp for every visit, so all four fall on the same day.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            ReportTabJobTest.visit("emp1", now);
        }
        ReportTabJobTest.visit("emp2", now);
        Activity tab = ReportTabJobTest.reportTab();
        View card = ReportTabJobTest.card(tab, "baifangpaixingbang", "");
        // The card fills in asynchronously, and waiting for the top name gives it up to thirty
        // seconds before its texts are read.
        assertNotNull("the month's most", AppStart.waitFor(tab, "Li Ming", true, 30000));
        AppStart.print(tab);
        // Card text is the count, a bar, then the name and the label string as it stands: emp1's 3
        // is the highest, and the third employee's 0 the lowest.
        assertEquals("3 | Li Ming benyuezuigao", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText1));
        assertEquals("0 | Chen Jie benyuezuidi", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText2));

        Activity report = ReportTabJobTest.openChart(tab, "baifangpaixingbang", VisitRankChartActivity.class);
        View people = report.findViewById(R.id.pielist_card_1);
        // Waiting for the "1-5" bucket label confirms the report has loaded. The people list
        // itself was looked up before that wait.
        assertNotNull("the report shows how many made how many visits", AppStart.waitFor(report, "1-5", false, 30000));
        AppStart.print(report);
        assertEquals("benyue", ReportTabJobTest.shown(report.getWindow().getDecorView(), R.id.tv_sift_time));
        // row() climbs from the bucket label to its whole row, so the count and share are searched
        // within that bucket alone.
        View some = AppStart.row(AppStart.find(people, "1-5"));
        assertNotNull("two made one to five", AppStart.find(some, "2ren"));
        // Two of three people: 2 / 3 = 66.67% when rounded to two decimals.
        assertNotNull("two of three", AppStart.find(some, "66.67%"));
        assertNotNull("one made none", AppStart.find(AppStart.row(AppStart.find(people, "0")), "1ren"));

        // The type selector opens a menu, and choosing its "tongjibiao" entry swaps the chart for
        // the table.
        report.findViewById(R.id.rl_sift_type).performClick();
        AppStart.waitFor(report, "tongjibiao", false, 5000).performClick();
        View sales = AppStart.waitFor(report, "Sales", false, 10000);
        AppStart.print(report);
        assertNotNull("the table lists the departments", sales);
        // The total row's label is the heji_1 string followed by the head count 3 and a closing
        // parenthesis, then the departments ordered by visits.
        assertEquals("the total of three people, then the departments, the most first",
                java.util.Arrays.asList(ResourceHelper.getString2(R.string.heji_1) + "3)", "Sales", "Support"), AppStart.texts(report.findViewById(R.id.lv_left_title)));
        // The values line up with the left titles: a total of 3 + 1 = 4, then Sales 4 and Support
        // 0.
        assertEquals("their visits", java.util.Arrays.asList("4", "4", "0"), AppStart.texts(report.findViewById(R.id.lv_content)));
    }
}
