/*
 * Seeds one customer and five orders into the stub server before the class runs, then drives the
 * app from the customer's related-work tab into the order list and checks which orders appear and
 * in what order. startServer has to finish its seeding before the test signs in, because the list
 * is read from what the store holds; stopServer shuts the server down after the class. Each order
 * counts as this year's or not by its creation time, taken as an offset from midnight on the first
 * day of the year in the system zone.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.customer_order.CustomerOrContactOrderListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import stubserver.StubServer;

/**
 * A customer's order list: the order card of the customer's related work opens the customer's
 * orders of this year, grouped by status (each group titled with its count and total), newest
 * first within a group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerOrderListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c78");
        customer.addProperty("name", "Canal Grocer");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        // Midnight of 1 January of the current year in the system zone, in epoch milliseconds. A
        // positive offset from it lands in this year and a negative one in last year, so yearStart
        // - 30 * day is thirty days before the year began.
        long yearStart = LocalDate.now().withDayOfYear(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long day = 86400000L;
        // this year's three orders of Canal Grocer, one of last year, one of another customer
        Object[][] orders = {{7801, "c78", yearStart + day, 16, "100"}, {7802, "c78", yearStart + 3 * day, 11, "40"},
                {7803, "c78", yearStart + 7 * day, 16, "60.5"}, {7804, "c78", yearStart - 30 * day, 16, "70"},
                {7805, "c79", yearStart + 2 * day, 16, "999"}};
        // Each row is id, customer code, creation time, status and amount. The id also gives
        // orderId and the order number, so the row with id 7801 is shown as DH7801.
        for (Object[] o : orders) {
            JsonObject order = new JsonObject();
            order.addProperty("id", (Integer) o[0]);
            order.addProperty("orderId", (Integer) o[0]);
            order.addProperty("orderNO", "DH" + o[0]);
            order.addProperty("customerCode", (String) o[1]);
            order.addProperty("customerName", "c78".equals(o[1]) ? "Canal Grocer" : "Other Shop");
            order.addProperty("employeeCode", "emp1");
            order.addProperty("operatorName", "Li Ming");
            order.addProperty("createdOn", (Long) o[2]);
            order.addProperty("orderStatus", (Integer) o[3]);
            // Building the BigDecimal from the string keeps 60.5 exact, and the list is then
            // expected to render it as 60.50.
            order.addProperty("payAmount", new java.math.BigDecimal((String) o[4]));
            StubServer.store().save("e100/psi:orders", order);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theCustomersOrdersOfThisYearAreListed() throws Exception {
        Activity detail = CustomerRelatedWorkJobTest.openRelatedWork("Canal Grocer");
        View card = AppStart.waitFor(detail, "dinghuojilujinnian", false, 10000L);
        assertNotNull("the order card shows", card);
        // Clicking the status text in the card's row opens the list, and AppStart.next waits up to
        // 30 s for that list activity to start from the detail.
        AppStart.row(card).findViewById(R.id.tv_openview_top_status).performClick();
        Activity list = AppStart.next(detail, CustomerOrContactOrderListActivity.class, 30000L);
        assertNotNull("the newest order is listed", AppStart.waitFor(list, "DH7803", true, 30000L));
        AppStart.print(list);
        List<String> shown = AppStart.texts(list.findViewById(R.id.fl_fragment_container));
        String all = String.join("|", shown);
        // DH7804 was created 30 days before the year began and DH7805 belongs to c79, so the
        // customer and year filter should drop both.
        assertTrue("last year's and another customer's orders are left out: " + all, !all.contains("DH7804") && !all.contains("DH7805"));
        // DH7802, the only order with status 11, must sit above the status-16 orders. Within
        // status 16, DH7803 (day 7) must sit above DH7801 (day 1) because it is newer.
        assertTrue("by status, newest first: " + all, all.indexOf("DH7802") < all.indexOf("DH7803") && all.indexOf("DH7803") < all.indexOf("DH7801"));
        // Checks the 60.5 amount written with two decimals after the ¥ sign, the operator name,
        // and the status text.
        assertTrue(all, all.contains("\u00a560.50") && all.contains("Li Ming") && all.contains("yiwancheng"));
    }
}
