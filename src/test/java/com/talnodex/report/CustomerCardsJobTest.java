package com.talnodex.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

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
 * The report tab's customer cards: of the stored customers, two were stored yesterday, one the day
 * before, one today and one more than a month ago; the new customer card counts yesterday's new
 * customers, the month's, and the month's per day, and the customer total card all of them and
 * their growth.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerCardsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A customer that the server stored at the time (now when none is given). */
    private static void customer(String code, Long createTime) {
        JsonObject customer = JsonParser.parseString("{\"code\": \"" + code + "\", \"name\": \"Customer " + code + "\"}").getAsJsonObject();
        if (createTime != null) {
            customer.addProperty("createTime", createTime);
        }
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @Test
    public void customerCardsCountTheCustomersStored() throws Exception {
        long yesterday = System.currentTimeMillis() - ReportTabJobTest.DAY;
        customer("c1", yesterday);
        customer("c2", yesterday);
        customer("c3", yesterday - ReportTabJobTest.DAY);
        customer("c4", null);
        customer("c5", yesterday - 40 * ReportTabJobTest.DAY);
        java.time.LocalDate today = java.time.LocalDate.now();
        int month = 1 + (today.minusDays(1).getMonth() == today.getMonth() ? 2 : 0) + (today.minusDays(2).getMonth() == today.getMonth() ? 1 : 0);
        Activity report = ReportTabJobTest.reportTab();
        View card = ReportTabJobTest.card(report, "xinzengkehu newquanbu)", String.valueOf(month));
        AppStart.print(report);
        assertEquals(month + " yuexinzengkehu", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText2));
        assertEquals("2", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
        String perDay = new java.math.BigDecimal(month).divide(new java.math.BigDecimal(today.getDayOfMonth()), 2, java.math.RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString();
        assertEquals("the month's new customers per day", perDay + " yuerijunzengzhangliang", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText1));

        View total = ReportTabJobTest.card(report, "kehuzongliangtongjiquanbu)", String.valueOf(month));
        AppStart.print(report);
        assertEquals("five customers, one of them stored before the month", "5", ReportTabJobTest.shown(total, R.id.firstpage_line_chart_rightnumber));
        assertEquals("2 zuorijingzengkehu", ReportTabJobTest.shown(total, R.id.firstpage_line_chart_leftText1));
        assertEquals(month + " yuejingzengkehu", ReportTabJobTest.shown(total, R.id.firstpage_line_chart_leftText2));
    }
}
