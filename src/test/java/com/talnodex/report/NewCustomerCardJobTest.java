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
 * The report tab's new customer card: of the stored customers, two were stored yesterday, one the
 * day before and one today; the card counts yesterday's new customers, the month's, and the month's
 * per day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewCustomerCardJobTest {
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
    public void newCustomerCardCountsTheCustomersStored() throws Exception {
        long yesterday = System.currentTimeMillis() - ReportTabJobTest.DAY;
        customer("c1", yesterday);
        customer("c2", yesterday);
        customer("c3", yesterday - ReportTabJobTest.DAY);
        customer("c4", null);
        java.time.LocalDate today = java.time.LocalDate.now();
        int month = 1 + (today.minusDays(1).getMonth() == today.getMonth() ? 2 : 0) + (today.minusDays(2).getMonth() == today.getMonth() ? 1 : 0);
        Activity report = ReportTabJobTest.reportTab();
        View card = ReportTabJobTest.card(report, "xinzengkehu newquanbu)", String.valueOf(month));
        AppStart.print(report);
        assertEquals(month + " yuexinzengkehu", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText2));
        assertEquals("2", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
        String perDay = new java.math.BigDecimal(month).divide(new java.math.BigDecimal(today.getDayOfMonth()), 2, java.math.RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString();
        assertEquals("the month's new customers per day", perDay + " yuerijunzengzhangliang", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_leftText1));
    }
}
