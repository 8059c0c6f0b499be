/*
 * Checks that each row of the order status card opens the list of orders in that status from the
 * last year. Before the class runs, it stores two more orders besides the seed's: one three days
 * old and one 400 days old. The first row's count and list must include the seed's order 9301 and
 * the recent order. They must leave out the completed order and the one older than a year. The
 * second row counts none and opens an empty list. The server must be started before the orders are
 * saved to its store.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.order_list.SimpleOrderListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The order status card's rows open the orders of that status made within the last year: besides
 * the seed's 9301 of Sunrise Mart (waiting for its order audit) and 9302 of Harbour Foods
 * (completed), Lucky Mart ordered three days ago and Old Corner 400 days ago, both waiting for the
 * order audit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderStatusListJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Each entry gives the order number, the customer name, its age in days and the amount
        // paid.
        Object[][] orders = {{9305, "Lucky Mart", 3, "64"}, {9306, "Old Corner", 400, "30"}};
        for (Object[] o : orders) {
            JsonObject order = new JsonObject();
            order.addProperty("id", (Integer) o[0]);
            // The same number serves as id and orderId, and the order number is "DH" followed by
            // it.
            order.addProperty("orderId", (Integer) o[0]);
            order.addProperty("orderNO", "DH" + o[0]);
            order.addProperty("customerCode", "c" + o[0]);
            order.addProperty("customerName", (String) o[1]);
            order.addProperty("employeeCode", "emp1");
            order.addProperty("operatorName", "Li Ming");
            // The long literal keeps the product in long: 400 × 86400000 = 34,560,000,000 ms would
            // overflow an int.
            order.addProperty("createdOn", System.currentTimeMillis() - (Integer) o[2] * 86400000L);
            // Both stored orders get status 11, so only their age tells them apart in the list
            // below.
            order.addProperty("orderStatus", 11);
            // The amount is built from a string so the BigDecimal keeps the exact decimal.
            order.addProperty("payAmount", new java.math.BigDecimal((String) o[3]));
            StubServer.store().save("e100/psi:orders", order);
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aStatusRowListsThatStatusesOrdersOfTheYear() throws Exception {
        JxcReportCardsJobTest.moveSeedOrders();
        Activity report = ReportTabJobTest.reportTab();
        // The card is awaited until its second left figure reads "2": 9301 and Lucky Mart, not Old
        // Corner at 400 days.
        View statuses = JxcReportCardsJobTest.card(report, "dingdanchulizhuangtai", R.id.firstpage_line_chart_leftText2, "2");
        assertEquals("9301 and Lucky Mart's", "2笔 daidingdanshenhe >", JxcReportCardsJobTest.shown(statuses, R.id.firstpage_line_chart_leftText2));

        statuses.findViewById(R.id.firstpage_line_chart_leftText2).performClick();
        Activity list = AppStart.next(report, SimpleOrderListActivity.class, 10000);
        // The first wait allows 30 s for the list to load; the second then needs only 5 s.
        assertNotNull("the order waiting for its audit", AppStart.waitFor(list, "Sunrise Mart", true, 30000));
        assertNotNull("the order of three days ago", AppStart.waitFor(list, "Lucky Mart", true, 5000));
        AppStart.print(list);
        View shown = list.getWindow().getDecorView();
        assertNotNull(AppStart.find(shown, "DH20261201001", true));
        assertNotNull(AppStart.find(shown, "dingdanliebiao"));
        // Absence is checked only after both expected rows have shown, so a list that has not yet
        // loaded cannot pass these checks.
        assertNull("a completed order is left out", AppStart.find(shown, "Harbour Foods", true));
        assertNull("an order older than a year is left out", AppStart.find(shown, "Old Corner", true));
        // The first list is closed before the second row opens another screen of the same class.
        list.finish();

        View finance = statuses.findViewById(R.id.firstpage_line_chart_leftText3);
        assertEquals("0笔 daicaiwushenhe >", JxcReportCardsJobTest.shown(statuses, R.id.firstpage_line_chart_leftText3));
        finance.performClick();
        Activity none = AppStart.next(report, SimpleOrderListActivity.class, 10000);
        // With a count of 0, the list shows its empty-data text instead of any order.
        assertNotNull("no order waits for the finance audit", AppStart.waitFor(none, "zanwushuju", false, 30000));
        assertNull(AppStart.find(none.getWindow().getDecorView(), "Sunrise Mart", true));
    }
}
