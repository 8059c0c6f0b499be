package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.OrderCommodityListActivity;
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
 * Order detail: a row of the workbench's order list opens that order's detail, which shows its
 * number, customer, status and payable amount as the server stand-in stores them; its related
 * returns row lists the returns made against it, and a listed return opens its own detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The detail of the seed's order DH20261201001, opened as the user does: the me tab's order entry, then the order's row. */
    static Activity openOrder() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, "DH20261201001", true, 30000);
        assertNotNull("the owner's order is listed", row);
        AppStart.tapRow(row);
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        assertNotNull("the detail shows", AppStart.waitFor(detail, "DH20261201001", true, 30000));
        return detail;
    }

    @Test
    public void anOrderRowOpensItsDetail() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, "DH20261201001", true, 30000);
        assertNotNull("the owner's order is listed", row);

        // two of Sunrise Mart's returns were made against this order on the web side: the server holds the link
        JsonObject first = StubServer.store().list("e100/psi:returns", null).get(0).getAsJsonObject();
        first.addProperty("associateOrderId", "9301");
        StubServer.store().save("e100/psi:returns", first);
        JsonObject second = first.deepCopy();
        second.remove("id");
        second.addProperty("orderNO", "TH20261205003");
        StubServer.store().save("e100/psi:returns", second);

        View clickable = row;
        while (!clickable.isClickable()) { // the row that the text lies in
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        View number = AppStart.waitFor(detail, "DH20261201001", true, 30000);
        AppStart.print(detail);
        assertNotNull("the order's number", number);
        assertNotNull("its customer", AppStart.waitFor(detail, "Sunrise Mart", true, 5000));
        assertNotNull("its customer level", AppStart.find(detail.getWindow().getDecorView(), "Retail", true));
        assertNotNull("its status", AppStart.find(detail.getWindow().getDecorView(), "daidingdanshenhe", true));
        // the order page's amounts lie lower in its pane: the user swipes up to them
        View amount = null;
        for (int i = 0; i < 20 && amount == null; i++) {
            AppStart.scroll(detail.getWindow().getDecorView());
            amount = AppStart.waitFor(detail, "120.50", true, 500);
        }
        assertNotNull("its amount, summed from its goods lines", amount);
        assertNotNull("its goods lines counted", AppStart.find(detail.getWindow().getDecorView(), "zhonglei", true));

        // the related returns: two, listed on their own screen; the other customer's return is not among them
        View related = AppStart.find(detail.getWindow().getDecorView(), "2ge");
        assertNotNull("the count of related returns", related);
        related.performClick();
        Activity returns = AppStart.open(AppStart.nextStarted(detail, 30000));
        assertNotNull(AppStart.waitFor(returns, "TH20261205003", true, 30000));
        View listed = AppStart.find(returns.getWindow().getDecorView(), "TH20261203001", true);
        assertNotNull("both returns made against the order", listed);
        AppStart.print(returns);
        assertNull("only those", AppStart.find(returns.getWindow().getDecorView(), "TH20261204002", true));
        AppStart.tapRow(listed);
        Activity returnDetail = AppStart.open(AppStart.nextStarted(returns, 30000));
        assertNotNull("the return's own detail", AppStart.waitFor(returnDetail, "TH20261203001", true, 30000));
        assertNotNull(AppStart.find(returnDetail.getWindow().getDecorView(), "daituidanshenhe", true));
        // the seed return's goods lines: green tea 4 at 4.00 and orange juice 1 at 8.00
        View lines = null;
        for (int i = 0; i < 20 && lines == null; i++) {
            AppStart.scroll(returnDetail.getWindow().getDecorView());
            lines = AppStart.waitFor(returnDetail, "2zhonglei", true, 500);
        }
        assertNotNull("its goods lines", lines);
        String counted = ((TextView) lines).getText().toString();
        assertTrue("two kinds, five pieces: " + counted, counted.startsWith("shangpin2zhonglei,") && counted.endsWith("5"));
        assertNotNull("summed from them", AppStart.find(returnDetail.getWindow().getDecorView(), "24.00", true));
        goodsLines(returnDetail, "Green tea 500ml", "4", "Bottle", "rmb4.00", "rmb16.00", "Orange juice 1L", "1", "Bottle", "rmb8.00", "rmb8.00");
    }

    /**
     * The detail's goods row opens its goods lines (name, quantity, unit, price and subtotal, in
     * turn): grouped by promotion, each shows its quantity with its unit, its price and subtotal;
     * the fold label groups them by goods, each with its quantity and subtotal.
     */
    public static void goodsLines(Activity detail, String... lines) throws Exception {
        detail.findViewById(R.id.list_of_goods_ll).performClick();
        Activity goods = AppStart.next(detail, OrderCommodityListActivity.class, 30000);
        View label = AppStart.waitFor(goods, "zhedie", false, 30000);
        assertNotNull("the lines show, grouped by promotion", label);
        AppStart.print(goods);
        for (boolean byGoods : new boolean[]{false, true}) {
            for (int i = 0; i < lines.length; i += 5) {
                View name = AppStart.waitFor(goods, lines[i], false, 30000);
                assertNotNull(lines[i] + " is listed", name);
                View line = AppStart.row(name);
                assertEquals(lines[i] + "'s quantity", byGoods ? lines[i + 1] : lines[i + 1] + " " + lines[i + 2], text(line, R.id.number_et));
                if (!byGoods) {
                    assertEquals(lines[i] + "'s price", lines[i + 3], text(line, R.id.price_et));
                }
                assertEquals(lines[i] + "'s subtotal", lines[i + 4], text(line, R.id.sum_money_et));
            }
            label.performClick();
            assertNotNull("the fold label switches the grouping", AppStart.waitFor(goods, byGoods ? "zhedie" : "zhankai", false, 30000));
            AppStart.print(goods);
        }
    }

    /** The text of the row's view with the id, where it shows. */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return AppStart.onScreen(view) ? ((TextView) view).getText().toString() : null;
    }
}
