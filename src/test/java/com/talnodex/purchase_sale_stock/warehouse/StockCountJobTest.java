/*
 * Walks the stock-count flow through the UI, then checks the records in StubServer's store. A
 * warehouse is chosen through its options dialog. Goods are picked in a separate activity whose
 * result is handed back with receiveResult, and counts are typed and saved. The stored count and
 * the stock rows, read through the stock helper, are compared with the typed numbers before the
 * list and detail screens are checked. The second half repeats the flow with the dialog's other
 * option and depends on the stock left by the first count.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.AddWarehouseInventoryActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.InventoryListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.WarehouseInventoryDetailActivity;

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
 * A stock count made from the warehouse entry's stock-count list: saved with no goods, the app
 * asks for them; with three goods counted in a warehouse it is stored by the server stand-in, the
 * goods found over come into stock and those found short go out of it, so the warehouse holds what
 * was counted; the count is listed and its detail shows the goods over and short. A count of the
 * whole warehouse then lists each of its goods at the stock on the books; one changed, it is
 * stored with them all, the stock follows and it is listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockCountJobTest {

    /**
     * Runs once for the class. The second count below relies on the stock the first count leaves
     * in this same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aStockCountIsStoredSetsTheStockAndIsShown() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.warehouse_inventory);
        Activity list = AppStart.next(warehouse, InventoryListActivity.class, 30000);
        // Waits for the list's first row so the later wait for a second row can tell that a new
        // count arrived.
        AppStart.waitFor(list, "pandianshangpinzhonglei desc 1 1", false, 30000);

        AppStart.tap(list, R.id.tv_create_order);
        Activity choose = AppStart.open(AppStart.nextStarted(list, 10000));
        assertEquals(SelectWarehouseActivity.class, choose.getClass());
        AppStart.tapRow(AppStart.waitFor(choose, "North depot", false, 10000));
        // Lets the options dialog appear so it can be dismissed on the next line.
        AppStart.turn();
        ShadowDialog.getLatestDialog().dismiss(); // backed out of the warehouse's options
        AppStart.type(choose, R.id.et_search, "North"); // a search that leaves fewer rows
        AppStart.frame(choose);
        AppStart.tapRow(AppStart.waitFor(choose, "North depot", false, 10000));
        View partly = null; // the warehouse's options: a count of some goods
        // Polls up to 100 turns for the latest dialog and for the option inside it. The dialog is
        // null until it has been shown.
        for (int i = 0; i < 100 && partly == null; i++) {
            AppStart.turn();
            Dialog options = ShadowDialog.getLatestDialog();
            partly = options == null ? null : AppStart.find(options.getWindow().getDecorView(), "warehouse_select_options_0");
        }
        // This option opens the add screen without goods, so they are picked afterwards.
        partly.performClick();
        Intent addIntent = AppStart.nextStarted(choose, 10000);
        Activity add = AppStart.open(addIntent);
        assertEquals(AddWarehouseInventoryActivity.class, add.getClass());
        assertNotNull(AppStart.waitFor(add, "North depot", false, 10000));

        Intent pickIntent = AppStart.nextStarted(add, 10000); // the goods picker opens at once
        Activity pick = AppStart.open(pickIntent);
        // Finishing without a result leaves the count empty, which is the case the save check
        // below must refuse.
        pick.finish(); // closed with none picked
        add.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("商品数量不能为空"); // the app asks for the goods

        // Opens the picker a second time. This time its result is handed back with receiveResult,
        // because Robolectric does not deliver it on its own.
        AppStart.tap(add, R.id.iv_add);
        pickIntent = AppStart.nextStarted(add, 10000);
        pick = AppStart.open(pickIntent);
        assertEquals(CommodityModelListMultiUnitActivity.class, pick.getClass());
        AppStart.waitFor(pick, "DS-1", false, 30000);
        for (String model : new String[]{"GT-500", "OJ-1L", "DS-1"}) {
            // One tap on the plus button of each model's row picks that model.
            AppStart.row(AppStart.find(pick.getWindow().getDecorView(), model)).findViewById(R.id.np_plus).performClick();
        }
        AppStart.waitFor(pick, "queding", true, 5000).performClick();
        shadowOf(add).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Lets the add screen show the returned goods before their rows are looked up.
        AppStart.turn();

        ((EditText) add.findViewById(R.id.et_mark)).setText("Year-end count");
        // Scrolls the list down so each goods row is laid out and can be found.
        add.findViewById(R.id.rv_list).scrollBy(0, 600);
        AppStart.frame(add);
        // Worked numbers: GT-500 goes from 30 to 27, short by 3; OJ-1L from 0 to 4 and DS-1 from
        // 15 to 17 are over.
        String[][] counted = {{"GT-500", "27"}, {"OJ-1L", "4"}, {"DS-1", "17"}}; // on the books 30, none, 15
        for (String[] one : counted) {
            ((EditText) AppStart.row(AppStart.find(add.getWindow().getDecorView(), one[0])).findViewById(R.id.et_count)).setText(one[1]);
        }
        AppStart.print(add);
        // Saves through the title bar's right button.
        add.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("save success");

        JsonObject count = null;
        // Keeps the last stored record whose JSON holds the note, so the count just saved is
        // picked even if other records exist.
        for (JsonElement row : StubServer.store().list("e100/psi:inventories", null)) {
            count = row.toString().contains("\"Year-end count\"") ? row.getAsJsonObject() : count;
        }
        assertNotNull("the count is stored", count);
        // The count must belong to the chosen warehouse and hold one detail per picked model.
        assertEquals(9402, count.get("warehouseId").getAsLong());
        assertEquals(3, count.getAsJsonArray("details").size());
        // Stock ids join the warehouse id and the model id, so each row is a model's stock in
        // North depot.
        for (String[] one : new String[][]{{"9402-9111", "27"}, {"9402-9121", "4"}, {"9402-9131", "17"}}) {
            assertEquals("the stock is what was counted", one[1], stock(one[0]).get("storageAmount").getAsString());
        }

        // This row appears once the list has been refreshed with the new count.
        AppStart.tapRow(AppStart.waitFor(list, "pandianshangpinzhonglei desc 1 2", false, 30000));
        Activity detail = AppStart.open(AppStart.nextStarted(list, 10000));
        assertEquals(WarehouseInventoryDetailActivity.class, detail.getClass());
        assertNotNull(AppStart.waitFor(detail, "pandiancangkuNorth depot", false, 30000));
        // The stored count carries the numbers of the stock-in and stock-out it produced, and the
        // detail must show both.
        assertNotNull("the stock-in of what was over", AppStart.find(detail.getWindow().getDecorView(), count.get("storageInSn").getAsString()));
        assertNotNull("the stock-out of what was short", AppStart.find(detail.getWindow().getDecorView(), count.get("storageOutSn").getAsString()));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "Year-end count"));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "pankui(1)"));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "panying(2)"));
        // GT-500, counted 27 against 30, shows as -3.
        assertNotNull("the goods found short, on the first tab", AppStart.waitFor(detail, "-3", false, 10000));
        AppStart.print(detail);

        // the whole warehouse (the menu's second option): its goods come listed with the stock on the books
        detail.finish();
        // Starts a second count in the same warehouse, this time with the dialog's second option.
        AppStart.tap(list, R.id.tv_create_order);
        choose = AppStart.open(AppStart.nextStarted(list, 10000));
        AppStart.tapRow(AppStart.waitFor(choose, "North depot", false, 10000));
        View whole = null;
        // Same polling as before: up to 100 turns until the dialog and its option exist.
        for (int i = 0; i < 100 && whole == null; i++) {
            AppStart.turn();
            Dialog options = ShadowDialog.getLatestDialog();
            whole = options == null ? null : AppStart.find(options.getWindow().getDecorView(), "warehouse_select_options_1");
        }
        whole.performClick();
        add = AppStart.open(AppStart.nextStarted(choose, 30000));
        assertEquals(AddWarehouseInventoryActivity.class, add.getClass());
        View shown = null;
        // Scrolls until the DS-1 row is laid out, for up to 100 scrolls of 600 px.
        for (int i = 0; i < 100 && shown == null; i++) {
            add.findViewById(R.id.rv_list).scrollBy(0, 600);
            AppStart.frame(add);
            shown = AppStart.find(add.getWindow().getDecorView(), "DS-1");
        }
        AppStart.print(add);
        EditText dishSoap = AppStart.row(shown).findViewById(R.id.et_count);
        // The screen starts from the stock on the books, which the first count set to 17.
        assertEquals("DS-1 as counted before", "17", dishSoap.getText().toString());
        dishSoap.setText("20");
        add.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("save success");
        // Reads the last record in the store's list as the count just saved.
        JsonObject wholeCount = StubServer.store().list("e100/psi:inventories", null).get(StubServer.store().list("e100/psi:inventories", null).size() - 1).getAsJsonObject();
        // The whole count lists every model the warehouse holds, one more than the three picked
        // before.
        assertEquals("each of the warehouse's models", 4, wholeCount.getAsJsonArray("details").size());
        assertEquals("20", stock("9402-9131").get("storageAmount").getAsString());
        // GT-500 was left at 27, so its stock stays as the first count set it.
        assertEquals("27", stock("9402-9111").get("storageAmount").getAsString());
        // Only DS-1 changed, from 17 to 20, so the list shows this count as one model over.
        assertNotNull("listed as 1 over", AppStart.waitFor(list, "pandianshangpinzhonglei desc 0 1", false, 30000));
    }

    /**
     * Linear search of the stored stock rows by id, such as 9402-9131. It returns null when no row
     * matches, so a caller's get then throws and fails the test.
     */
    private static JsonObject stock(String id) {
        for (JsonElement row : StubServer.store().list("e100/psi:stock", null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
