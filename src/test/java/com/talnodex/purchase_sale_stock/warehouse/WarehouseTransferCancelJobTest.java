package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferActivity;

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
 * A transfer on its way, found by the transfer search and cancelled from its detail with a reason
 * (a reason too short is refused): its goods go back into the source warehouse and are no longer
 * in transit, the detail shows it cancelled and its operation log shows who made and cancelled it.
 * Back on the list, its filter panel's states (checked in, cancelled) and out-date range leave only
 * the cancelled transfer listed, as the server stand-in filters the stored transfers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WarehouseTransferCancelJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aTransferOnItsWayIsCancelled() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        // Wang Fang's transfer of 10 GT-500 from Main warehouse: the 10 that North depot has in transit
        StubServer.store().save("e100/psi:transfers", JsonParser.parseString("{\"id\": 9501, \"recordId\": 9501, \"serialNum\": \"DB20261214001\","
                + " \"fromWarehouseId\": 9401, \"toWarehouseId\": 9402, \"transferOn\": 1797206400000, \"outTime\": 1797206400000, \"state\": 1,"
                + " \"creatorCode\": \"emp2\", \"remark\": \"Weekly restock\", \"detail\": [{\"modelId\": 9111, \"num\": 10, \"minUnitNum\": 10, \"unitId\": 9111}]}").getAsJsonObject());
        // Li Ming's open transfer from Main warehouse and a checked-in one from North depot, for the list's filter
        StubServer.store().save("e100/psi:transfers", JsonParser.parseString("{\"id\": 9502, \"recordId\": 9502, \"serialNum\": \"DB20261213001\","
                + " \"fromWarehouseId\": 9401, \"toWarehouseId\": 9402, \"transferOn\": 1797120000000, \"outTime\": 1797120000000, \"state\": 1,"
                + " \"creatorCode\": \"emp1\", \"detail\": [{\"modelId\": 9121, \"num\": 2, \"minUnitNum\": 2, \"unitId\": 9121}]}").getAsJsonObject());
        StubServer.store().save("e100/psi:transfers", JsonParser.parseString("{\"id\": 9503, \"recordId\": 9503, \"serialNum\": \"DB20261212001\","
                + " \"fromWarehouseId\": 9402, \"toWarehouseId\": 9401, \"transferOn\": 1797033600000, \"outTime\": 1797033600000, \"inTime\": 1797120000000,"
                + " \"state\": 2, \"creatorCode\": \"emp1\", \"detail\": [{\"modelId\": 9131, \"num\": 3, \"minUnitNum\": 3, \"unitId\": 9131}]}").getAsJsonObject());
        AppStart.tap(warehouse, R.id.warehouse_transfer);
        Activity list = AppStart.next(warehouse, WarehouseTransferActivity.class, 30000);
        AppStart.tap(list, R.id.imb_search);
        Activity search = AppStart.open(AppStart.nextStarted(list, 10000));
        ((EditText) search.findViewById(R.id.et_search_bar_keyword)).setText("20261214");
        AppStart.tap(search, R.id.tv_search_bar_search);
        View row = AppStart.waitFor(search, "DB20261214001", false, 30000);
        AppStart.print(search);
        assertNotNull("the search finds the transfer by its number", row);
        ((View) row.getParent()).performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(search, 10000));
        assertNotNull(AppStart.waitFor(detail, "warehouse_transfer_status_0", false, 30000));

        detail.findViewById(R.id.right_container).performClick();
        View cancel = null;
        for (int i = 0; i < 40 && cancel == null; i++) {
            AppStart.turn();
            cancel = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "zuofei");
        }
        cancel.performClick();
        reason("abc");
        AppStart.toastShown("zishuxianzhi4-200zi"); // too short a reason: the app's own message, and it asks again
        reason("Sent to the wrong depot");
        AppStart.toastShown("diaobodanzuofeichenggong");
        JsonObject stored = stored("e100/psi:transfers", "9501");
        assertEquals(3, stored.get("state").getAsInt());
        assertEquals("Sent to the wrong depot", stored.get("cancelReason").getAsString());
        assertEquals("the goods are back in the source", "130", stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsString());
        assertEquals("and no longer on their way", "0", stored("e100/psi:stock", "9402-9111").get("transmitAmount").getAsString());
        assertNotNull("the detail shows it cancelled", AppStart.waitFor(detail, "warehouse_transfer_status_2", false, 30000));
        AppStart.print(detail);

        View log = AppStart.waitFor(detail, "operate log", false, 10000);
        for (int i = 0; i < 10 && log == null; i++) { // the log row lies below the goods
            AppStart.first(detail.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class).scrollBy(0, 1000);
            log = AppStart.waitFor(detail, "operate log", false, 500);
        }
        ((View) log.getParent()).performClick();
        Activity history = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull("who cancelled it", AppStart.waitFor(history, "Li Ming cancelled the transfer", false, 30000));
        assertNotNull(AppStart.find(history.getWindow().getDecorView(), "Sent to the wrong depot", true));
        assertNotNull("who made it", AppStart.find(history.getWindow().getDecorView(), "Wang Fang made the transfer"));
        AppStart.print(history);

        // back on the list, its filter: the checked-in and the cancelled ones sent out on 13 or 14 December
        history.finish();
        detail.finish();
        search.finish();
        assertNotNull(AppStart.waitFor(list, "DB20261212001", false, 30000));
        AppStart.tap(list, R.id.fb_filter);
        Intent open = AppStart.nextStarted(list, 10000);
        Activity panel = AppStart.open(open);
        for (String state : new String[]{"warehouse_transfer_status_1", "warehouse_transfer_status_2"}) {
            ((View) AppStart.find(panel.getWindow().getDecorView(), state).getParent()).performClick();
        }
        View outTime = (View) AppStart.find(panel.getWindow().getDecorView(), "调出时间").getParent();
        pickDate(outTime.findViewById(R.id.start_edit), 13);
        pickDate(outTime.findViewById(R.id.end_edit), 14);
        AppStart.frame(panel);
        AppStart.print(panel);
        panel.findViewById(R.id.complete).performClick();
        shadowOf(list).receiveResult(open, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        java.util.List<String> listed = AppStart.texts(list.findViewById(R.id.fl_fragment_container));
        for (int i = 0; i < 120 && (listed.contains("DB20261212001") || !listed.contains("DB20261214001")); i++) {
            AppStart.nextStarted(list, 250);
            listed = AppStart.texts(list.findViewById(R.id.fl_fragment_container));
        }
        AppStart.print(list);
        assertTrue("the cancelled transfer of the 14th is listed", listed.contains("DB20261214001"));
        assertFalse("the one checked in, sent out on the 12th, is not", listed.contains("DB20261212001"));
        assertFalse("nor the open one", listed.contains("DB20261213001"));
    }

    /** Taps the date field and picks the day of December 2026 in the app's date dialog. */
    private static void pickDate(View field, int day) {
        field.performClick();
        AppStart.turn();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2026, 11, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.turn();
    }

    /** Types the reason into the app's cancel question and confirms it. */
    private static void reason(String text) {
        EditText input = null;
        for (int i = 0; i < 40 && input == null; i++) {
            AppStart.turn();
            input = ShadowDialog.getLatestDialog().findViewById(R.id.et_input_text);
        }
        input.setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
    }

    /** The stand-in's stored record of the collection with the given id. */
    private static JsonObject stored(String collection, String id) {
        for (JsonElement row : StubServer.store().list(collection, null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " is stored in " + collection);
    }
}
