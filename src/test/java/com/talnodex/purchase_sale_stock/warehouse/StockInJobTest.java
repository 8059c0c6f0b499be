/*
 * Makes a stock-in through the app's screens and checks the result in the stub server's store,
 * which @BeforeClass starts and @AfterClass stops around the class. From the warehouse screen it
 * opens the stock-in list and then the new-entry screen, and from there the warehouse picker and
 * the goods picker. returnTo hands each picker's result back, because the test drives every screen
 * itself. After saving, it looks up the stored record by the number the screen showed and reads
 * the per-warehouse stock rows through stock. Finally it hands the new entry's result back to the
 * list.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.GoodsInOutWarehouseListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.NewGoodsInOutWarehouseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A stock-in made from the warehouse entry's stock-in list: saved without a warehouse, the app
 * asks for one; with the warehouse, two goods and their quantities it is stored by the server
 * stand-in under its number, puts the goods into the warehouse's stock and is listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockInJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aStockInIsStoredListedAndRaisesStock() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.goods_inwarehouse);
        Activity list = AppStart.next(warehouse, GoodsInOutWarehouseListActivity.class, 30000);
        // A record already in the store is awaited so the list has loaded before its add button is
        // tapped.
        AppStart.waitFor(list, "RK20261201001", false, 30000);

        AppStart.tap(list, R.id.tv_bottom_btn);
        Intent addIntent = AppStart.nextStarted(list, 10000);
        Activity add = AppStart.open(addIntent);
        assertEquals(NewGoodsInOutWarehouseActivity.class, add.getClass());
        assertNotNull("the stock-in's number", AppStart.waitFor(add, "RK", true, 30000));
        // Saving is first tried with no warehouse chosen, which the app refuses with a toast
        // instead of storing anything.
        add.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("qingxuanzerukucangku"); // the app asks for the warehouse

        add.findViewById(R.id.et_warehouse_name).performClick();
        Intent whIntent = AppStart.nextStarted(add, 10000);
        Activity wh = AppStart.open(whIntent);
        assertEquals(SelectWarehouseActivity.class, wh.getClass());
        AppStart.tapRow(AppStart.waitFor(wh, "North depot", false, 10000));
        returnTo(add, whIntent, wh);
        assertNotNull(AppStart.find(add.getWindow().getDecorView(), "North depot"));

        AppStart.tap(add, R.id.iv_add);
        Intent pickIntent = AppStart.nextStarted(add, 10000);
        Activity pick = AppStart.open(pickIntent);
        assertEquals(CommodityModelListMultiUnitActivity.class, pick.getClass());
        AppStart.waitFor(pick, "OJ-1L", false, 30000);
        // Taps each model row's plus button once, so both goods are picked; their quantities are
        // typed on the stock-in screen afterwards.
        for (String model : new String[]{"GT-500", "OJ-1L"}) {
            AppStart.row(AppStart.find(pick.getWindow().getDecorView(), model)).findViewById(R.id.np_plus).performClick();
        }
        AppStart.waitFor(pick, "queding", true, 5000).performClick();
        returnTo(add, pickIntent, pick);

        ((EditText) add.findViewById(R.id.et_mark)).setText("Back from the fair");
        // Scrolls the goods list and lets a frame pass so both goods rows are laid out before
        // their count fields are looked up by model.
        add.findViewById(R.id.rv_list).scrollBy(0, 600);
        AppStart.frame(add);
        ((EditText) AppStart.row(AppStart.find(add.getWindow().getDecorView(), "GT-500")).findViewById(R.id.et_count)).setText("12");
        ((EditText) AppStart.row(AppStart.find(add.getWindow().getDecorView(), "OJ-1L")).findViewById(R.id.et_count)).setText("5");
        AppStart.print(add);
        // The number is read before saving because it is the only key used afterwards to find the
        // stored record and the listed row.
        String number = ((EditText) add.findViewById(R.id.et_serialnum)).getText().toString();
        add.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("save success");

        JsonObject stored = null;
        for (JsonElement row : StubServer.store().list("e100/psi:stockRecords", null)) {
            // Walks every stored stock record and keeps the last one whose serialNum matches;
            // stored stays null when none does.
            stored = number.equals(row.getAsJsonObject().get("serialNum").getAsString()) ? row.getAsJsonObject() : stored;
        }
        assertNotNull("stored under its number", stored);
        assertEquals(9402, stored.get("warehouseId").getAsLong());
        assertEquals("Back from the fair", stored.get("remark").getAsString());
        assertEquals(2, stored.getAsJsonArray("details").size());
        // Stock rows are keyed as warehouse id and model id joined by a dash, 9402 being the
        // warehouseId asserted above. 42 is more than the 12 typed for GT-500, so it includes
        // stock the depot already held. For OJ-1L the 5 equals the count typed.
        assertEquals("42", stock("9402-9111").get("storageAmount").getAsString());
        assertEquals("5", stock("9402-9121").get("storageAmount").getAsString());

        // The new-entry screen's result goes to the list, which should then show the saved number.
        returnTo(list, addIntent, add);
        assertNotNull("listed", AppStart.waitFor(list, number, false, 30000));
        AppStart.print(list);
    }

    /**
     * Linear scan of the stored stock rows by their id; returns null when no row has it.
     */
    private static JsonObject stock(String id) {
        for (JsonElement row : StubServer.store().list("e100/psi:stock", null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity finished) {
        // Robolectric does not route a finished activity's result back by itself. The finished
        // screen's result code and intent are therefore taken from its shadow and given to the
        // caller's, and AppStart.turn runs before the test goes on.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppStart.turn();
    }
}
