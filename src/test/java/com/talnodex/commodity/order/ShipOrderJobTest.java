package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import android.support.v4.widget.NestedScrollView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Shipping an order: with the enterprise's order flow (out-of-warehouse check and delivery
 * confirmation on), an order waiting for its goods to leave the warehouse is taken out from its
 * detail, which takes the goods from the warehouse's stock; then its out record is delivered from
 * the detail's delivery button, and the order waits for its receipt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShipOrderJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOrderGoesOutOfTheWarehouseAndIsDelivered() throws Exception {
        Activity main = AppStart.signInToMain();
        // an order of Sunrise Mart past its order and finance audits: 5 green tea and 6 orange juice
        storeOrder(9303, "c9301", "Sunrise Mart", 13, 70.5, 5, 6);
        Activity detail = openOrder(main, "DH20261214003");
        assertNotNull("it waits to go out", AppStart.waitFor(detail, "daichukushenhe", false, 30000));

        // out of the warehouse: the order's lines in the default warehouse, with their stock
        View takeOut = detail.findViewById(R.id.go_out_of_the_treasury_tv);
        assertTrue("the detail's out button", AppStart.onScreen(takeOut));
        takeOut.performClick();
        Activity out = AppStart.open(AppStart.nextStarted(detail, 10000));
        View juice = AppStart.waitFor(out, "Orange juice 1L", false, 30000);
        assertNotNull("the goods to take out", juice);
        assertNotNull(AppStart.find(out.getWindow().getDecorView(), "Main warehouse"));
        assertNotNull("its stock", AppStart.find(out.getWindow().getDecorView(), "40"));
        View juiceAmount = AppStart.row(juice).findViewById(R.id.tv_out_num);
        juiceAmount.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "1." typed, then its 1 deleted: a lone point, taken as no goods
        EditText input = dialog.findViewById(R.id.et_input_text);
        input.setText("1.");
        input.getText().delete(0, 1);
        dialog.findViewById(R.id.tv_right_button).performClick();
        assertFalse(dialog.isShowing());
        juiceAmount = AppStart.row(AppStart.waitFor(out, "Orange juice 1L", false, 30000)).findViewById(R.id.tv_out_num);
        assertEquals("0", AppStart.texts(juiceAmount).get(0));
        juiceAmount.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("9");
        dialog.findViewById(R.id.tv_right_button).performClick();
        AppStart.toastShown("bencichukushuliangbunengdayudaichukushuliang"); // more than the order's 6: the app's own message
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("6");
        dialog.findViewById(R.id.tv_right_button).performClick();
        AppStart.print(out);
        AppStart.tap(out, R.id.top_right_text);
        AppStart.toastShown("xinzengchukudanchenggong");
        assertTrue("the out screen closes", out.isFinishing());
        JsonObject order = stored("e100/psi:orders", "9303");
        assertEquals(14, order.get("orderStatus").getAsInt());
        assertEquals(115, stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        assertEquals(34, stored("e100/psi:stock", "9401-9121").get("storageAmount").getAsInt());
        JsonObject outRecord = StubServer.store().list("e100/psi:orderOuts", null).get(0).getAsJsonObject();
        assertEquals("Main warehouse", outRecord.get("warehouseName").getAsString());
        assertEquals(2, outRecord.getAsJsonArray("list").size());
        String outCode = outRecord.get("warehouseOutCode").getAsString();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("the order waits for its delivery", AppStart.waitFor(detail, "daifahuoqueren", false, 30000));

        // delivery: the out record waits in the list; its delivery record is added
        View deliver = detail.findViewById(R.id.go_to_delivery_tv);
        assertTrue("the detail's delivery button", AppStart.onScreen(deliver));
        deliver.performClick();
        Activity waiting = AppStart.open(AppStart.nextStarted(detail, 10000));
        View add = AppStart.waitFor(waiting, "tianjiafahuojilu", false, 30000);
        assertNotNull("the out record waits for delivery", add);
        assertNotNull("its number", AppStart.find(waiting.getWindow().getDecorView(), outCode));
        AppStart.print(waiting);
        add.performClick();
        Activity record = AppStart.open(AppStart.nextStarted(waiting, 10000));
        AppStart.type(record, R.id.company_et, "Swift Freight");
        AppStart.type(record, R.id.order_num_et, "SF2026121401");
        AppStart.type(record, R.id.comment_et, "Two cartons");
        AppStart.print(record);
        AppStart.tap(record, R.id.top_right_text);
        AppStart.toastShown("fahuochenggong");
        order = stored("e100/psi:orders", "9303");
        assertEquals(15, order.get("orderStatus").getAsInt());
        JsonObject delivery = stored("e100/psi:orderOuts", outRecord.get("id").getAsString()).getAsJsonObject("deliveryInfo");
        assertEquals("Swift Freight", delivery.get("expressEntName").getAsString());
        assertEquals("SF2026121401", delivery.get("expressNo").getAsString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("the order waits for its receipt", AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));

        // the detail's delivery tab shows the out record with its delivery
        View tab = AppStart.find(detail.getWindow().getDecorView(), "fahuo");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        View shownOut = AppStart.waitFor(detail, outCode, false, 30000);
        assertNotNull("the out record", shownOut);
        assertNotNull("from its warehouse", AppStart.find(detail.getWindow().getDecorView(), "Main warehouse"));
        View carrier = null;
        View tabPage = shownOut;
        while (!(tabPage instanceof NestedScrollView)) {
            tabPage = (View) tabPage.getParent();
        }
        for (int i = 0; i < 20 && carrier == null; i++) { // its delivery lies lower in the tab: the user swipes up to it
            tabPage.scrollBy(0, tabPage.getHeight() / 2);
            carrier = AppStart.waitFor(detail, "Swift Freight", false, 500);
        }
        assertNotNull("the delivery's carrier", carrier);
        AppStart.print(detail);
        View number = null;
        for (int i = 0; i < 20 && number == null; i++) {
            tabPage.scrollBy(0, tabPage.getHeight() / 4);
            number = AppStart.waitFor(detail, "SF2026121401", false, 500);
        }
        assertNotNull("its number", number);
    }

    /** An order of emp1 with green tea and orange juice at the given counts, stored as the server keeps it; its number ends in its id's last digit. */
    static void storeOrder(int id, String customerCode, String customerName, int status, double payAmount, int tea, int juice) {
        StubServer.store().save("e100/psi:orders", JsonParser.parseString("{\"id\": " + id + ", \"orderId\": " + id + ", \"orderNO\": \"DH2026121400" + id % 10 + "\","
                + " \"customerCode\": \"" + customerCode + "\", \"customerName\": \"" + customerName + "\", \"custLevelName\": \"Retail\", \"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\","
                + " \"operatorName\": \"Li Ming\", \"createdOn\": 1797206400000, \"orderStatus\": " + status + ", \"payAmount\": " + payAmount + ", \"payStatus\": 0,"
                + " \"deliveryStatus\": 0, \"warehOutStatus\": 0, \"showTime\": true,"
                + " \"items\": [{\"commodityId\": \"9101\", \"modelId\": 9111, \"price\": 4.5, \"num\": " + tea + "},"
                + " {\"commodityId\": \"9102\", \"modelId\": 9121, \"price\": 8, \"num\": " + juice + "}]}").getAsJsonObject());
    }

    /** The order's detail, opened from the workbench's order list. */
    static Activity openOrder(Activity main, String orderNo) {
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, orderNo, true, 30000);
        assertNotNull("the order is listed", row);
        AppStart.tapRow(row);
        return AppStart.open(AppStart.nextStarted(list, 30000));
    }

    /** The stand-in's stored record of the collection with the given id. */
    static JsonObject stored(String collection, String id) {
        for (JsonElement row : StubServer.store().list(collection, null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " is stored in " + collection);
    }
}
