/*
 * Drives one order from the order list to submission with a freight setting stored first, then
 * checks the freight shown on the form and the amounts stored with the order. Before sign-in, the
 * test writes a freight setting and a default receipt address for customer c9302 into StubServer's
 * store. It then follows the same screen path as PlaceOrderJobTest, reusing its pick and
 * storeHarbourFoods helpers. Each child activity is opened from the intent its parent started, and
 * its result is handed back through Robolectric's shadows. The server is started once before the
 * class and stopped once after it.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
 * An order's own freight: with the enterprise's freight on (its admin's setting on the web), the
 * order form shows the freight that the template of the receipt address's city charges for the
 * picked goods, adds it to the total, and the placed order keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderFreightJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class; the store writes and the sign-in in the test come after it.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOrderCarriesTheFreightOfItsAddress() throws Exception {
        // Seeds customer c9302 with the same helper the order-placing test uses, so the customer
        // picker below can offer it.
        PlaceOrderJobTest.storeHarbourFoods();
        // by pieces: 20 for the first and 5 for each further one, but to Beijing 8 for the first two
        // and 3 for each further two begun; free from 100
        StubServer.store().save("e100/psi:freightSetting", JsonParser.parseString("{\"isOpen\": \"1\", \"isFullOpen\": \"1\", \"fullMoney\": \"100\","
                + " \"billingBasis\": \"1\", \"detail\": [{\"isCurrency\": \"1\", \"initialAmount\": \"1\", \"freight\": \"20\", \"addPiece\": \"1\", \"addFreight\": \"5\"},"
                + " {\"isCurrency\": \"0\", \"area\": [{\"province\": \"110000\", \"city\": [\"110100\"]}], \"initialAmount\": \"2\", \"freight\": \"8\","
                + " \"addPiece\": \"2\", \"addFreight\": \"3\"}]}").getAsJsonObject());
        // Harbour Foods' receipt address in Beijing, added earlier
        StubServer.store().save("e100/psi:consignees", JsonParser.parseString("{\"customerCode\": \"c9302\", \"customerName\": \"Harbour Foods\","
                + " \"consignee\": \"Chen Jing\", \"phone\": \"13912345678\", \"province\": \"110000\", \"provinceName\": \"北京市\","
                + " \"city\": \"110100\", \"cityName\": \"北京市\", \"county\": \"110101\", \"countyName\": \"东城区\", \"address\": \"8 Pier Road\","
                + " \"isDefault\": true}").getAsJsonObject());
        // From here to the order form the steps match PlaceOrderJobTest. The only difference is
        // that no address is entered, since a default one for c9302 is already in the store.
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        assertNotNull(AppStart.waitFor(list, "Sunrise Mart", false, 30000));
        AppStart.find(list.getWindow().getDecorView(), "xinjiandingdan").performClick();
        Intent pickIntent = AppStart.nextStarted(list, 10000);
        Activity picker = AppStart.open(pickIntent);
        AppStart.tapRow(AppStart.waitFor(picker, "Harbour Foods", false, 30000));
        // The returned intent is not used; the call only gives the picker time to set its result
        // after the row tap, before that result is read on the next line.
        AppStart.nextStarted(picker, 500);
        // Robolectric delivers the picker's result code and data to the list's onActivityResult,
        // which then starts the goods screen taken on the next line.
        shadowOf(list).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity goods = AppStart.open(AppStart.nextStarted(list, 10000));
        // 5 pieces: 3 orange juice and 2 dish soap, 49.00
        PlaceOrderJobTest.pick(goods, "Orange juice 1L", 3);
        PlaceOrderJobTest.pick(goods, "Dish soap", 2);
        assertNotNull("both goods are in the cart", AppStart.waitFor(goods, "2", false, 10000));
        goods.findViewById(R.id.right_container).performClick();
        Activity cart = AppStart.open(AppStart.nextStarted(goods, 10000));
        // 3 × 8.00 for the juice plus 2 × 12.50 for the soap gives 49.00, the amount the freight
        // threshold is compared with.
        assertNotNull(AppStart.waitFor(cart, "rmb49.00", false, 30000));
        ((View) AppStart.find(cart.getWindow().getDecorView(), "去结算").getParent()).performClick();
        Activity order = AppStart.open(AppStart.nextStarted(cart, 10000));

        // the freight row: Beijing's 8 for the first two pieces and 3 twice for the other three
        assertNotNull("the receipt address", AppStart.waitFor(order, "8 Pier Road", true, 30000));
        TextView freight = order.findViewById(R.id.tv_order_freight);
        // At most ten scrolls, each followed by a frame; if the row never comes into view, the
        // assert after the loop fails.
        for (int i = 0; i < 10 && !AppStart.onScreen(freight); i++) {
            AppStart.scroll(order.getWindow().getDecorView()); // the freight row lies lower on the form
            AppStart.frame(order);
        }
        assertTrue("the freight row", AppStart.onScreen(freight));
        // Traced for 5 pieces to city 110100: the first 2 pieces cost 8, and the other 3 pieces
        // make ceil(3 / 2) = 2 further steps of 3, so 8 + 6 = 14. This applies because 49 is below
        // the free-freight amount of 100.
        assertTrue(freight.getText().toString(), freight.getText().toString().endsWith("14.00"));
        // 49 + 14 = 63; contains checks only that the digits appear in the total's text, whatever
        // surrounds them.
        assertTrue("the total with the freight", ((TextView) order.findViewById(R.id.tv_order_total_money)).getText().toString().contains("63"));
        AppStart.print(order);

        AppStart.find(order.getWindow().getDecorView(), "tijiao").performClick();
        Activity placed = AppStart.open(AppStart.nextStarted(order, 30000));
        assertNotNull(AppStart.waitFor(placed, "Harbour Foods", false, 30000));
        JsonObject saved = null;
        // Keeps the last stored row whose customerCode is c9302 and that has consigneeInfo. Rows
        // of the same customer without an address are passed over, so only an order placed through
        // the form counts.
        for (JsonElement row : StubServer.store().list("e100/psi:orders", null)) {
            saved = "c9302".equals(row.getAsJsonObject().get("customerCode").getAsString()) && row.getAsJsonObject().has("consigneeInfo") ? row.getAsJsonObject() : saved;
        }
        assertNotNull("the order is stored", saved);
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so 14
        // and 14.00 would differ.
        assertEquals(0, new java.math.BigDecimal("14").compareTo(saved.get("freightAmount").getAsBigDecimal()));
        assertEquals(0, new java.math.BigDecimal("63").compareTo(saved.get("payAmount").getAsBigDecimal()));
    }
}
