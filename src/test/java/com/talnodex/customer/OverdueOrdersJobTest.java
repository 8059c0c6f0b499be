/*
 * Seeds a customer with four delivered orders and receipts for two of them. The test then checks
 * the receivables card on the related-work tab, the overdue list that the card opens, and the
 * owner link in a list row. Whether and how long an order is overdue comes from its delivery time
 * and payment term measured against the current clock, and a receipt's money lowers what is still
 * owed. CustomerRelatedWorkJobTest.openRelatedWork supplies the detail screen.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.customer.page.detail.relatedwork.OverDueListActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** A customer's overdue orders: the unpaid, overdue and longest-overdue figures on its detail, then the overdue list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverdueOrdersJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c78");
        customer.addProperty("name", "Quayside Grocer");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        long day = 86400000L;
        long now = System.currentTimeMillis();
        // id, amount, delivered days ago, days to pay, received: 10 days late with 150 left; 15 days late;
        // not yet due; late but paid
        Object[][] orders = {{7801, "200", 40, 30, "50"}, {7802, "80", 20, 5, null}, {7803, "60", 3, 30, null}, {7804, "40", 50, 10, "40"}};
        for (Object[] o : orders) {
            JsonObject order = new JsonObject();
            order.addProperty("id", (Integer) o[0]);
            order.addProperty("orderId", (Integer) o[0]);
            order.addProperty("orderNO", "DH" + o[0]);
            order.addProperty("deliveryCode", "FH" + o[0]);
            order.addProperty("customerCode", "c78");
            order.addProperty("customerName", "Quayside Grocer");
            order.addProperty("employeeCode", "emp1");
            order.addProperty("employeeName", "Li Ming");
            // All orders are created 60 days back, so creation time does not tell them apart;
            // delivery time and term do.
            order.addProperty("createdOn", now - 60 * day);
            order.addProperty("orderStatus", 16);
            order.addProperty("payAmount", new java.math.BigDecimal((String) o[1]));
            // The extra hour puts delivery slightly more than the stated number of days ago. For
            // example, 40 days with a 30-day term then counts as 10 days late, with no boundary
            // case.
            order.addProperty("deliveryTime", now - (Integer) o[2] * day - 3600000L);
            order.addProperty("paytimeLimit", (Integer) o[3]);
            StubServer.store().save("e100/psi:orders", order);
            // Only rows with a received amount get a receipt, which has state 2 and is tied to its
            // order by orderId.
            if (o[4] != null) {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("orderId", (Integer) o[0]);
                receipt.addProperty("state", 2);
                receipt.addProperty("money", (String) o[4]);
                StubServer.store().save("e100/psi:receipts", receipt);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theOverdueOrdersAreSummedAndListed() throws Exception {
        Activity detail = CustomerRelatedWorkJobTest.openRelatedWork("Quayside Grocer");
        View card = AppStart.waitFor(detail, "yingshoukuantongji", false, 10000L);
        AppStart.print(detail);
        List<String> shown = AppStart.texts(AppStart.row(card));
        // Unpaid is (200-50) + 80 + 60 + (40-40) = 290, and overdue is 150 from 7801 plus 80 from
        // 7802 = 230, since 7803 is still within its 30-day term. The longest is 7802, delivered
        // 20 days ago on a 5-day term, so 15 days late.
        assertTrue("290 unpaid in all, 230 of it overdue, 15 days at the longest: " + shown,
                shown.containsAll(List.of("290\ndingdandaishoukuanjine", "15\nzuichangyuqitian", "230")));

        // Tapping the card's row opens the overdue list.
        AppStart.tapRow(card);
        Activity list = AppStart.next(detail, OverDueListActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(list, "FH7801", false, 30000L));
        AppStart.print(list);
        List<String> rows = AppStart.texts(list.findViewById(R.id.fl_fragment_container));
        // Only rows starting with FH are compared. FH7802 (15 days late) must sit above FH7801 (10
        // days late), while FH7803 is not yet due and FH7804 is fully paid.
        assertEquals("the most overdue first; the one not yet due and the paid one left out: " + rows,
                List.of("FH7802", "FH7801"), rows.stream().filter(t -> t.startsWith("FH")).collect(java.util.stream.Collectors.toList()));
        // 7801's row shows its days late, order number and 30-day term.
        assertTrue(rows.toString(), rows.containsAll(List.of("yuqitian 15", "yuqitian 10", "dingdanhao:DH7801", "fukuanqixian:30tian")));

        // the order owner's name opens the sheet of actions; its personal info opens the owner's card
        TextView owner = list.findViewById(R.id.tv_order_owner);
        ((Spanned) owner.getText()).getSpans(0, owner.length(), ClickableSpan.class)[0].onClick(owner);
        // One frame lets the action sheet opened by the span appear before ShadowDialog looks for
        // it.
        AppStart.frame(list);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_personal_message).performClick();
        // Only the started intent's component is checked; the info screen is not launched.
        Intent info = AppStart.nextStarted(list, 10000L);
        assertNotNull("the personal info opens", info);
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
    }
}
