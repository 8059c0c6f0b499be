/*
 * Checks the new customer report for this month. The class setup stores the levels Gold (L1,
 * orderNo 0) and Silver (L2, orderNo 1). The test stores two Gold customers and one without a
 * level today, a Silver one a day ago, and a Gold one forty days ago. The expected month count
 * depends on whether yesterday lies in this month. The test opens the chart from the report tab
 * and waits for the sum. It then checks the per-day average, the last daily points, and the level
 * rows after scrolling them into view.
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
 * The new customer report, from the report tab's new customer card: of the stored customers of
 * the levels Gold and Silver, two Gold ones and an unclassified one were stored today, a Silver
 * one yesterday and a Gold one forty days ago; the report of this month counts those of the month
 * and their share per level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewCustomerReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        String[][] levels = {{"L1", "Gold"}, {"L2", "Silver"}};
        for (int i = 0; i < levels.length; i++) {
            // Each level's orderNo is its index in the array.
            StubServer.store().save("e100/customer:CustomerLevel", JsonParser.parseString(
                    "{\"code\": \"" + levels[i][0] + "\", \"name\": \"" + levels[i][1] + "\", \"orderNo\": " + i + "}").getAsJsonObject());
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A customer of the Sales department and the level that the server stored at the time. */
    static void customer(String code, String level, long createTime) {
        // Gson stores a null level as JSON null, which the report counts as Unclassified.
        JsonObject customer = JsonParser.parseString("{\"code\": \"" + code + "\", \"name\": \"Customer " + code + "\", \"deptCode\": \"d2\"}").getAsJsonObject();
        customer.addProperty("customerLevelCode", level);
        customer.addProperty("createTime", createTime);
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @Test
    public void newCustomerReportCountsTheMonthsCustomersPerLevel() throws Exception {
        long now = System.currentTimeMillis();
        customer("c1", "L1", now);
        customer("c2", "L1", now);
        customer("c3", null, now);
        customer("c4", "L2", now - ReportTabJobTest.DAY);
        // Forty days always reaches back past the first of the current month, so this customer
        // never counts.
        customer("c5", "L1", now - 40 * ReportTabJobTest.DAY);
        java.time.LocalDate today = java.time.LocalDate.now();
        // On the first day of a month, yesterday belongs to the previous month. The expected count
        // is then 3 instead of 4.
        boolean yesterdayInMonth = today.minusDays(1).getMonth() == today.getMonth();
        int month = 3 + (yesterdayInMonth ? 1 : 0);
        Activity report = ReportTabJobTest.reportTab();
        ReportTabJobTest.card(report, "xinzengkehu newquanbu)", "");
        Activity chart = ReportTabJobTest.openChart(report, "xinzengkehu newquanbu)", CustomNewLevelPieActivity.class);
        TextView sum = chart.findViewById(R.id.tv_customer_new_sum);
        // Advances frames with no sleep until the sum shows the expected count, for up to 30 s.
        for (long end = System.currentTimeMillis() + 30000; !String.valueOf(month).equals(sum.getText().toString()) && System.currentTimeMillis() < end; ) {
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        assertEquals("the month's new customers", String.valueOf(month), ReportTabJobTest.shown(chart.getWindow().getDecorView(), R.id.tv_customer_new_sum));
        // The month's count over today's day of month, to two decimals, rounded half up. For
        // example, 4 on the 15th gives 0.27.
        String perDay = new java.math.BigDecimal(month).divide(new java.math.BigDecimal(today.getDayOfMonth()), 2, java.math.RoundingMode.HALF_UP).toPlainString();
        assertEquals("per day of the month", perDay, ReportTabJobTest.shown(chart.getWindow().getDecorView(), R.id.tv_customer_new_per_num));
        assertEquals("benyue", ((TextView) chart.findViewById(R.id.tv_sift_time)).getText().toString());
        java.util.List<String> days = OrderReturnReportJobTest.drawn(chart.findViewById(R.id.lineview_card_2));
        // Checks one or two final points depending on whether yesterday's Silver customer falls in
        // this month's line.
        assertEquals("the days' new customers end with yesterday's one and today's three", yesterdayInMonth ? "[1, 3]" : "[3]", days.subList(days.size() - (yesterdayInMonth ? 2 : 1), days.size()).toString());
        View levels = chart.findViewById(R.id.pielist_card_4);
        // Scrolls the page up to ten times until the last level row has been laid out.
        for (int i = 0; i < 10 && AppStart.find(levels, "Unclassified") == null; i++) {
            AppStart.scroll(chart.findViewById(R.id.sv_main));
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        View gold = AppStart.row(AppStart.find(levels, "Gold"));
        assertNotNull("two Gold customers", AppStart.find(gold, "2jia"));
        // Computes 200 / count to two decimals and prints it as a float. Four customers give 50.00
        // → "50.0%"; three give 66.67 → "66.67%".
        assertNotNull("their share", AppStart.find(gold, new java.math.BigDecimal(200).divide(new java.math.BigDecimal(month), 2, java.math.RoundingMode.HALF_UP).floatValue() + "%"));
        // Shows 0jia on the first day of a month.
        assertNotNull("the Silver one of yesterday", AppStart.find(AppStart.row(AppStart.find(levels, "Silver")), (yesterdayInMonth ? 1 : 0) + "jia"));
        assertNotNull("and the unclassified", AppStart.find(AppStart.row(AppStart.find(levels, "Unclassified")), "1jia"));
    }
}
