package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The customer total report, from the report tab's customer total card: of the stored customers
 * of the levels Gold and Silver, a Gold one was stored today, a Silver one yesterday, and a Gold
 * and an unclassified one forty days ago; the report of this month counts them all, those stored
 * in the month, and the customers per level; a tap on the pie's Gold slice narrows it to Gold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerTotalReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        NewCustomerReportJobTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void customerTotalReportCountsTheCustomersPerLevel() throws Exception {
        long now = System.currentTimeMillis();
        NewCustomerReportJobTest.customer("c1", "L1", now);
        NewCustomerReportJobTest.customer("c2", "L1", now - 40 * ReportTabJobTest.DAY);
        NewCustomerReportJobTest.customer("c3", "L2", now - ReportTabJobTest.DAY);
        NewCustomerReportJobTest.customer("c4", null, now - 40 * ReportTabJobTest.DAY);
        java.time.LocalDate today = java.time.LocalDate.now();
        int month = 1 + (today.minusDays(1).getMonth() == today.getMonth() ? 1 : 0);
        Activity report = ReportTabJobTest.reportTab();
        ReportTabJobTest.card(report, "kehuzongliangtongjiquanbu)", "");
        Activity chart = ReportTabJobTest.openChart(report, "kehuzongliangtongjiquanbu)", CustomLevelPieActivity.class);
        TextView sum = chart.findViewById(R.id.tv_customer_new_sum);
        for (long end = System.currentTimeMillis() + 30000; !"4".equals(sum.getText().toString()) && System.currentTimeMillis() < end; ) {
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        View screen = chart.getWindow().getDecorView();
        assertEquals("all four customers", "4", ReportTabJobTest.shown(screen, R.id.tv_customer_new_sum));
        assertEquals("those stored this month", "+" + month, ReportTabJobTest.shown(screen, R.id.tv_customer_new_per_num));
        assertEquals("benyuexinzeng", ReportTabJobTest.shown(screen, R.id.tv_customer_new_name));
        java.util.List<String> days = OrderReturnReportJobTest.drawn(chart.findViewById(R.id.lineview_card_2));
        assertEquals("the days' totals end with yesterday's three and today's four", month == 2 ? "[3.0, 4.0]" : "[4.0]", days.subList(days.size() - month, days.size()).toString());
        View levels = chart.findViewById(R.id.pielist_card_3);
        for (int i = 0; i < 10 && AppStart.find(levels, "Unclassified") == null; i++) {
            AppStart.scroll(chart.findViewById(R.id.sv_main));
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        View gold = AppStart.row(AppStart.find(levels, "Gold"));
        assertNotNull("two Gold customers", AppStart.find(gold, "2jia"));
        assertNotNull("half of them", AppStart.find(gold, "50.0%"));
        assertNotNull("one Silver", AppStart.find(AppStart.row(AppStart.find(levels, "Silver")), "1jia"));
        assertNotNull("one unclassified", AppStart.find(AppStart.row(AppStart.find(levels, "Unclassified")), "25.0%"));

        // A tap just right of the pie's top, on the Gold half (the pie starts at the top and runs
        // clockwise), keeps the Gold customers alone.
        View pie = chart.findViewById(R.id.pieview_card_3);
        float half = pie.getWidth() / 2f;
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, half * 1.35f, half * 0.4f, 0));
        for (long end = System.currentTimeMillis() + 30000; !"2".equals(sum.getText().toString()) && System.currentTimeMillis() < end; ) {
            AppStart.frame(chart);
        }
        AppStart.print(chart);
        assertNotNull("the report of the Gold level", AppStart.find(screen, "kehuzongliangtongji(Gold)"));
        assertEquals("the two Gold customers", "2", sum.getText().toString());
    }
}
