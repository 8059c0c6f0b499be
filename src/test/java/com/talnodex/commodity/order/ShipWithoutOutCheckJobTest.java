package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Delivering an order where the enterprise's order flow has no out-of-warehouse check: the
 * detail's delivery button picks the goods to deliver, each at what is still to go out, and the
 * delivery record then takes them out of the warehouse and delivers them at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShipWithoutOutCheckJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOrderIsDeliveredStraightFromItsWarehouse() throws Exception {
        // the enterprise's order flow as its order settings store it: every step but the out-of-warehouse check
        StringBuilder nodes = new StringBuilder();
        for (String node : new String[]{"DH_CREATE", "DH_ORDER_EXAMINE", "DH_FINANCE_EXAMINE", "DH_WAREHOUSE_OUT_EXAMINE", "DH_DELIVER_CONFIRM", "DH_RECEIVE_CONFIRM", "DH_FINISHED"}) {
            nodes.append(nodes.length() == 0 ? "" : ",").append("{\"nodeCode\": \"").append(node).append("\", \"nodeName\": \"").append(node)
                    .append("\", \"isSelected\": \"").append(node.equals("DH_WAREHOUSE_OUT_EXAMINE") ? "0" : "1").append("\", \"isEditable\": \"1\"}");
        }
        StubServer.store().save("e100/psi:orderFlow", JsonParser.parseString("{\"purchase\": [" + nodes + "], \"return\": []}").getAsJsonObject());
        // an order of Harbour Foods past its finance audit: 4 green tea and 2 orange juice
        ShipOrderJobTest.storeOrder(9304, "c9302", "Harbour Foods", 14, 34, 4, 2);
        Activity main = AppStart.signInToMain();
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214004");
        assertNotNull("it waits for delivery", AppStart.waitFor(detail, "daifahuoqueren", false, 30000));
        View deliver = detail.findViewById(R.id.go_to_delivery_tv);
        assertTrue("the detail's delivery button", AppStart.onScreen(deliver));
        deliver.performClick();

        // the goods to deliver: each line at what is still to go out
        Activity goods = AppStart.open(AppStart.nextStarted(detail, 10000));
        View juice = AppStart.waitFor(goods, "Orange juice 1L", false, 30000);
        assertNotNull("the goods to deliver", juice);
        assertNotNull(AppStart.find(goods.getWindow().getDecorView(), "xuanzefahuoshangpin"));
        assertEquals("2", AppStart.texts(AppStart.row(juice).findViewById(R.id.tv_out_num)).get(0));
        View tea = AppStart.find(goods.getWindow().getDecorView(), "Green tea 500ml");
        assertEquals("4", AppStart.texts(AppStart.row(tea).findViewById(R.id.tv_out_num)).get(0));
        // a line's quantity confirmed again: the header keeps this screen's text and its fixed zeros
        AppStart.row(juice).findViewById(R.id.tv_out_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("2");
        dialog.findViewById(R.id.tv_right_button).performClick();
        assertEquals("fahuoshenhetongji 2 6 0 0", ((TextView) goods.findViewById(R.id.tv_top_mark)).getText().toString());
        AppStart.print(goods);
        AppStart.tap(goods, R.id.top_right_text);
        Activity record = AppStart.open(AppStart.nextStarted(goods, 10000));
        AppStart.type(record, R.id.company_et, "Harbour Van");
        AppStart.type(record, R.id.order_num_et, "HV-7");
        AppStart.tap(record, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");

        assertEquals(15, ShipOrderJobTest.stored("e100/psi:orders", "9304").get("orderStatus").getAsInt());
        JsonObject out = StubServer.store().list("e100/psi:orderOuts", null).get(0).getAsJsonObject();
        assertEquals(2, out.getAsJsonArray("list").size());
        assertEquals("Harbour Van", out.getAsJsonObject("deliveryInfo").get("expressEntName").getAsString());
        assertEquals(116, ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        assertEquals(38, ShipOrderJobTest.stored("e100/psi:stock", "9401-9121").get("storageAmount").getAsInt());
        assertTrue("the goods screen closes with the record", goods.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("the order waits for its receipt", AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));
        AppStart.print(detail);
    }
}
