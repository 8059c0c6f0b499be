/*
 * Seeds a customer with three orders and one return, then checks the counts, the span in days and
 * the sums that the related-work tab shows for this year. The static openRelatedWork signs in,
 * opens a customer's detail, switches to the related-work tab and waits for its rows. The
 * order-list and overdue tests reuse openRelatedWork, so its waits also set how long those tests
 * wait for the tab.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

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

/** A customer's related work: this year's orders and returns of the customer, counted and summed on its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerRelatedWorkJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c77");
        customer.addProperty("name", "Dockside Deli");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        long yearStart = LocalDate.now().withDayOfYear(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long day = 86400000L;
        // Each row is store collection, id, creation time and amount. The collection name
        // completes the key as e100/psi:orders or e100/psi:returns, so 7704 is saved as a return.
        Object[][] orders = {{"orders", 7701, yearStart + day, "100"}, {"orders", 7702, yearStart + 11 * day, "50.5"},
                {"orders", 7703, yearStart - 30 * day, "70"}, {"returns", 7704, yearStart + 5 * day, "24"}};
        for (Object[] o : orders) {
            JsonObject order = new JsonObject();
            order.addProperty("id", (Integer) o[1]);
            order.addProperty("orderId", (Integer) o[1]);
            order.addProperty("orderNO", "DH" + o[1]);
            order.addProperty("customerCode", "c77");
            order.addProperty("customerName", "Dockside Deli");
            order.addProperty("employeeCode", "emp1");
            order.addProperty("createdOn", (Long) o[2]);
            order.addProperty("orderStatus", 16);
            order.addProperty("payAmount", new java.math.BigDecimal((String) o[3]));
            StubServer.store().save("e100/psi:" + o[0], order);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theCustomersOrdersOfThisYearAreCountedAndSummed() throws Exception {
        Activity detail = openRelatedWork("Dockside Deli");
        android.support.v7.widget.RecyclerView items = detail.findViewById(R.id.items);
        assertNotNull(AppStart.waitFor(detail, "dinghuojilujinnian", false, 10000L));
        AppStart.print(detail);
        List<String> shown = AppStart.texts(items);
        // Only 7701 (day 1) and 7702 (day 11) fall in this year, which gives a count of 2, a span
        // of 11 - 1 = 10 days and a sum of 100 + 50.5 = 150.5. 7703, created 30 days before the
        // year began, is left out.
        assertTrue("two orders this year, 10 days apart, 150.5 in all; last year's left out: " + shown,
                shown.containsAll(List.of("2\ndingdanshubi", "10\nxiandanpincitiandan", "150.5")));
        // The one return, 7704 for 24, is counted and summed apart from the orders.
        assertTrue("one return of 24: " + shown, shown.containsAll(List.of("1\ntuidanshubi", "24")));
    }

    /** The customer's detail from the customer tab, on its related-work tab, scrolled up to the rows that come in above. */
    public static Activity openRelatedWork(String customer) {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, customer);
        ((View) AppStart.waitFor(detail, "xiangguangongzuo", false, 5000L).getParent()).performClick();
        // Eight frames let the tab switch settle before the adapter's count is polled.
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        android.support.v7.widget.RecyclerView items = detail.findViewById(R.id.items);
        // Polls until the list holds at least seven rows or 20 seconds pass. Timing out ends the
        // loop without failing, so callers may get the detail with fewer rows and rely on their
        // own waits.
        for (long end = System.currentTimeMillis() + 20000L; items.getAdapter().getItemCount() < 7 && System.currentTimeMillis() < end; ) {
            AppStart.frame(detail);
        }
        // Position 0 brings the first rows, where callers look for their cards, back into view.
        items.scrollToPosition(0);
        return detail;
    }
}
