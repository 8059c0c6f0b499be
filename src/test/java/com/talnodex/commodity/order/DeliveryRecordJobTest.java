package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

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
 * A delivered order's delivery record from the detail's delivery tab: with the enterprise's freight
 * on, its carrier, number and freight are edited, the order's freight shown for reference and a
 * freight above the app's limit refused; its print opens the print screen with the delivery's print
 * page; then the delivery is voided with a reason, and the order
 * waits for its delivery again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeliveryRecordJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aDeliveryIsEditedAndThenVoided() throws Exception {
        Activity main = AppStart.signInToMain();
        // an order of Harbour Foods waiting for its receipt: its 4 green tea and 2 orange juice went out of Main warehouse and were delivered
        ShipOrderJobTest.storeOrder(9306, "c9302", "Harbour Foods", 15, 34, 4, 2);
        StubServer.store().save("e100/psi:orderOuts", JsonParser.parseString("{\"id\": \"9501\", \"warehouseOutId\": \"9501\", \"orderId\": 9306,"
                + " \"warehouseOutCode\": \"CK20261214901\", \"warehouseId\": 9401, \"warehouseName\": \"Main warehouse\", \"outTime\": 1797206400000,"
                + " \"managerCode\": \"emp1\", \"managerName\": \"Li Ming\", \"list\": ["
                + "{\"modelId\": 9111, \"commodityName\": \"Green tea 500ml\", \"commodityCode\": \"GT-500\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 4, \"unit\": \"Bottle\"}},"
                + "{\"modelId\": 9121, \"commodityName\": \"Orange juice 1L\", \"commodityCode\": \"OJ-1L\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 2, \"unit\": \"Bottle\"}}],"
                + " \"deliveryInfo\": {\"sendId\": \"9501\", \"deliveryDate\": 1797206400000, \"expressEntName\": \"Swift Freight\", \"expressNo\": \"SF2026121401\","
                + " \"comments\": \"\", \"freight\": 0, \"managerName\": \"Li Ming\"}}").getAsJsonObject());
        // its freight is 20, and the enterprise charges freight, as its admin set on the web
        JsonObject order = ShipOrderJobTest.stored("e100/psi:orders", "9306");
        order.addProperty("freightAmount", 20);
        StubServer.store().save("e100/psi:orders", order);
        StubServer.store().save("e100/psi:freightSetting", JsonParser.parseString("{\"isOpen\": \"1\"}").getAsJsonObject());
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214006");
        assertNotNull(AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));

        // the delivered record's menu edits the delivery: the form holds its carrier and number
        View menu = ShipPartlyJobTest.recordMenu(detail, "CK20261214901");
        assertFalse("a delivered record's goods are not voided from here", menu.findViewById(R.id.tv1).isShown());
        assertTrue(menu.findViewById(R.id.tv4).isShown());
        TextView edit = menu.findViewById(R.id.tv3);
        assertEquals("bianjifahuojilu", edit.getText().toString());
        edit.performClick();
        Activity form = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(form, "bianjifahuojilu", false, 10000));
        assertEquals("Swift Freight", ((TextView) form.findViewById(R.id.company_et)).getText().toString());
        assertEquals("SF2026121401", ((TextView) form.findViewById(R.id.order_num_et)).getText().toString());
        AppStart.type(form, R.id.company_et, "Swift Express");
        AppStart.type(form, R.id.order_num_et, "SE-88");
        AppStart.type(form, R.id.comment_et, "Moved to the express line");
        // the freight: the order's, what went out with its deliveries and what is left, then typed
        AppStart.tap(form, R.id.tv_btn_freight);
        TextView freightDesc = (TextView) AppStart.waitFor(form, "yunfeicankao ", true, 10000);
        assertEquals("the order's 20, none delivered yet, 20 left", "yunfeicankao 20.00 0.00 20.00", freightDesc.getText().toString());
        AppStart.print(form);
        AppStart.type(form, R.id.et_freight, "200000000");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown("yunfeilimitdesc"); // above the app's limit: its own message
        AppStart.type(form, R.id.et_freight, "12.5");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown("bianjichenggong");
        ShipPartlyJobTest.closed(form);
        JsonObject delivery = ShipOrderJobTest.stored("e100/psi:orderOuts", "9501").getAsJsonObject("deliveryInfo");
        assertEquals("Swift Express", delivery.get("expressEntName").getAsString());
        assertEquals("SE-88", delivery.get("expressNo").getAsString());
        assertEquals("Moved to the express line", delivery.get("comments").getAsString());
        assertEquals(0, new java.math.BigDecimal("12.5").compareTo(delivery.get("freight").getAsBigDecimal()));
        assertEquals(15, ShipOrderJobTest.stored("e100/psi:orders", "9306").get("orderStatus").getAsInt());

        // the tab shows the edited delivery; its menu voids it with a reason
        assertNotNull("the edited number", ShipPartlyJobTest.onTab(detail, "SE-88"));
        assertNotNull("its freight", ShipPartlyJobTest.onTab(detail, "12.50"));
        // the menu's delivery print opens the print screen with the order's delivery print page
        ShipPartlyJobTest.recordMenu(detail, "CK20261214901").findViewById(R.id.tv5).performClick();
        android.content.Intent printing = AppStart.nextStarted(detail, 10000);
        assertTrue(printing.getStringExtra("paramData").endsWith("JXC/send-print.html?orderId=9306&sendId=9501"));
        Activity print = AppStart.open(printing);
        assertNotNull(AppStart.waitFor(print, "dayinshezhi", false, 10000));
        AppStart.print(print);
        print.finish();
        menu = ShipPartlyJobTest.recordMenu(detail, "CK20261214901");
        menu.findViewById(R.id.tv4).performClick();
        Activity voiding = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(voiding, "zuofeifahuo", false, 10000));
        AppStart.type(voiding, R.id.comment_et, "Parcel came back");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        assertNull("the record has no delivery", ShipOrderJobTest.stored("e100/psi:orderOuts", "9501").get("deliveryInfo"));
        assertEquals(14, ShipOrderJobTest.stored("e100/psi:orders", "9306").get("orderStatus").getAsInt());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("the order waits for its delivery again", AppStart.waitFor(detail, "daifahuoqueren", false, 30000));
        assertNotNull("the record is out, not delivered", ShipPartlyJobTest.onTab(detail, "zhuangtai:已出库"));
        assertNull(ShipPartlyJobTest.onTab(detail, "SE-88"));
        AppStart.print(detail);
    }
}
