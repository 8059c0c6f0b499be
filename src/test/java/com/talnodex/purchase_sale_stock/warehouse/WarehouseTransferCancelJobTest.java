package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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
