/*
 * Checks the new customer ranking card and its report using six customers of department d2, all
 * created now. The sole followers are emp1 three times, emp2 twice and emp3 once. The card shows
 * the most, the fewest and the total. The chart's pie list puts all three followers in one bucket.
 * Its table view lists the departments by new customers, with the most first.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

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
 * The new customer ranking, from the report tab's ranking card: of the customers of Sales stored
 * today, Li Ming follows three, Wang Fang two and Chen Jie one; the card shows the month's most and fewest, the
 * report of the month how many people have how many new customers, and its table the departments
 * by their new customers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewCustomerRankJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static void customer(String code, String follower, long createTime) {
        // The JSON is built by concatenation, so codes and followers must not contain quotes. Each
        // customer gets a single followUp entry.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"" + code + "\", \"name\": \"Customer " + code
                + "\", \"deptCode\": \"d2\", \"createTime\": " + createTime + ", \"followUp\": [{\"employeeCode\": \"" + follower + "\"}]}").getAsJsonObject());
    }

    @Test
    public void newCustomerRankingCountsEachOnesNewCustomers() throws Exception {
        // One timestamp for all six keeps them on the same day and in the same month.
        long now = System.currentTimeMillis();
        customer("c1", "emp1", now);
        customer("c2", "emp1", now);
        customer("c3", "emp2", now);
        customer("c4", "emp1", now);
        customer("c5", "emp2", now);
        customer("c6", "emp3", now);
        Activity tab = ReportTabJobTest.reportTab();
        View card = ReportTabJobTest.card(tab, "xinzengkehupaixingbang", "");
        // Waits up to 30 s for the card's data to arrive before its texts are read.
        assertNotNull("the month's most", AppStart.waitFor(tab, "Li Ming", true, 30000));
        AppStart.print(tab);
        assertEquals("3 | Li Ming benyuezuigao", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText1));
        assertEquals("1 | Chen Jie benyuezuidi", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText2));
        // The total is 3 + 2 + 1 = 6.
        assertEquals("6", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));

        Activity report = ReportTabJobTest.openChart(tab, "xinzengkehupaixingbang", NewCustomerRankChartActivity.class);
        View people = report.findViewById(R.id.pielist_card_1);
        assertNotNull("the report shows how many have how many new customers", AppStart.waitFor(report, "1-5", false, 30000));
        AppStart.print(report);
        assertEquals("benyue", ReportTabJobTest.shown(report.getWindow().getDecorView(), R.id.tv_sift_time));
        View some = AppStart.row(AppStart.find(people, "1-5"));
        // Each of the three followers has between one and five customers, so the bucket holds 3 of
        // 3, or 100.0%.
        assertNotNull("all three have one to five", AppStart.find(some, "3ren"));
        assertNotNull("three of three", AppStart.find(some, "100.0%"));

        // Switches the report from the chart to its table through the type picker.
        report.findViewById(R.id.rl_sift_type).performClick();
        AppStart.waitFor(report, "tongjibiao", false, 5000).performClick();
        assertNotNull("the table lists the departments", AppStart.waitFor(report, "Sales", false, 10000));
        AppStart.print(report);
        assertEquals("the departments, the most first", java.util.Arrays.asList("Sales", "Support"), AppStart.texts(report.findViewById(R.id.lv_left_title)));
        // The counts line up with the titles above: all six customers are in d2, the other
        // department has none.
        assertEquals("their new customers", java.util.Arrays.asList("6", "0"), AppStart.texts(report.findViewById(R.id.lv_content)));
    }
}
