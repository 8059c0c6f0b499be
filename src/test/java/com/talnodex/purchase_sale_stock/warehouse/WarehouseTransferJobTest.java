/*
 * Drives the app through one warehouse transfer under Robolectric, from its creation to its
 * check-in, and checks both the screens and the records in the StubServer store. Each screen after
 * the first is opened from the Intent its caller started, and returnTo passes the finished
 * screen's result back to that caller before the flow goes on. After the save, the test compares
 * the stored transfer with the fields on screen and reads stock rows through stock(). After the
 * check-in it reads the same stock rows again. The server runs once for the whole class.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.AddWarehouseTransferActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferDetailActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferInConfirmActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.transfer.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.CommodityInventoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A transfer between two warehouses: from the warehouse entry's transfer list, the source and the
 * destination warehouse are picked, then two goods and their quantities; saved without goods the
 * app asks for them. The saved transfer is stored by the server stand-in, takes its goods out of
 * the source's stock, is listed as waiting and, checked in from its detail, puts them in the
 * destination's stock, where the goods-stock screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WarehouseTransferJobTest {

    /**
     * Runs once before any test in the class, so every screen the test opens talks to the same
     * running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs after all tests in the class, so the server stays up for the whole flow.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aTransferIsStoredListedAndMovesStock() throws Exception {
        // The warehouse entry screen comes from CommodityStockJobTest, and the goods-stock screen
        // is later opened from it as well.
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.warehouse_transfer);
        Activity list = AppStart.next(warehouse, WarehouseTransferActivity.class, 30000);

        // the source, then the destination warehouse
        AppStart.tap(list, R.id.tv_create_order);
        // The picker is opened by hand from the Intent the list started, so that returnTo can
        // later hand its result back to the list under that same Intent.
        Intent fromIntent = AppStart.nextStarted(list, 30000);
        Activity from = AppStart.open(fromIntent);
        assertEquals(SelectWarehouseActivity.class, from.getClass());
        // The first pick, in the first picker, chooses the source warehouse.
        AppStart.tapRow(AppStart.waitFor(from, "Main warehouse", false, 10000));
        Intent toIntent = AppStart.nextStarted(from, 10000);
        // The destination picker is started by the source picker, so its result goes back to the
        // source picker first.
        Activity to = AppStart.open(toIntent);
        AppStart.waitFor(to, "North depot", false, 10000);
        AppStart.type(to, R.id.et_search, "a");
        AppStart.type(to, R.id.et_search, ""); // the search cleared, the rows are built anew
        // Lets the rows that were rebuilt after the search change lay out before they are searched
        // by text.
        AppStart.frame(to);
        // Tapping the source warehouse here must leave the picker open; otherwise the transfer
        // could have the same warehouse at both ends.
        AppStart.tapRow(AppStart.find(to.getWindow().getDecorView(), "Main warehouse"));
        assertFalse("the source is not offered as the destination", to.isFinishing());
        AppStart.tapRow(AppStart.waitFor(to, "North depot", false, 10000));
        // The destination result must reach the source picker before the source picker's own
        // result is passed to the list.
        returnTo(from, toIntent, to);
        // The add screen is only looked for when the source picker finished with RESULT_OK;
        // otherwise addIntent stays null.
        Intent addIntent = returnTo(list, fromIntent, from) ? AppStart.nextStarted(list, 10000) : null;
        Activity add = AppStart.open(addIntent);
        assertEquals(AddWarehouseTransferActivity.class, add.getClass());
        // Waits up to 30 s for the transfer's number, which the add screen loads after it opens.
        assertNotNull("the transfer's number", AppStart.waitFor(add, "DB", true, 30000));
        assertNotNull(AppStart.find(add.getWindow().getDecorView(), "Main warehouse"));
        assertNotNull(AppStart.find(add.getWindow().getDecorView(), "North depot"));

        // The first save is tried before any goods are picked, so the app shows its prompt instead
        // of storing a transfer.
        AppStart.tap(add, R.id.right_container);
        AppStart.toastShown("商品数量不能为空"); // the app asks for the goods

        // Opens the goods picker from the add screen; its result is handed back below through
        // returnTo.
        AppStart.tap(add, R.id.iv_add);
        Intent pickIntent = AppStart.nextStarted(add, 10000);
        Activity pick = AppStart.open(pickIntent);
        assertEquals(CommodityModelListMultiUnitActivity.class, pick.getClass());
        AppStart.waitFor(pick, "OJ-1L", false, 30000);
        for (String model : new String[]{"GT-500", "OJ-1L"}) {
            // Each model's plus button is pressed once, so each of the two models is picked with
            // the picker's own count.
            AppStart.row(AppStart.find(pick.getWindow().getDecorView(), model)).findViewById(R.id.np_plus).performClick();
        }
        AppStart.waitFor(pick, "queding", true, 5000).performClick(); // the confirm button counts the goods
        // Passing the picker's result to the add screen is what makes the two picked goods appear
        // in its list.
        returnTo(add, pickIntent, pick);

        // the quantities, typed in each goods' row, and a remark
        assertNotNull("the picked goods are listed", AppStart.waitFor(add, "warehouse transfer commodity kinds 2", false, 10000));
        ((EditText) add.findViewById(R.id.et_mark)).setText("Restock north");
        add.findViewById(R.id.rv_list).scrollBy(0, 600); // the goods lie below the transfer's fields
        // Lets the rows scrolled into view lay out, so that the goods' rows can be found by their
        // model text.
        AppStart.frame(add);
        ((EditText) AppStart.row(AppStart.find(add.getWindow().getDecorView(), "GT-500")).findViewById(R.id.et_count)).setText("20");
        ((EditText) AppStart.row(AppStart.find(add.getWindow().getDecorView(), "OJ-1L")).findViewById(R.id.et_count)).setText("10");
        AppStart.print(add);
        AppStart.tap(add, R.id.right_container);
        // After this toast the store must already hold the transfer and its stock changes, since
        // the checks below read the store directly.
        AppStart.toastShown("save success");
        // Takes the first entry the store lists under the transfers key as the transfer just
        // saved.
        JsonObject stored = StubServer.store().list("e100/psi:transfers", null).get(0).getAsJsonObject();
        // The number stored must equal the number the add screen showed in its serial field.
        assertEquals(((EditText) add.findViewById(R.id.et_serialnum)).getText().toString(), stored.get("serialNum").getAsString());
        assertEquals(9401, stored.get("fromWarehouseId").getAsLong());
        assertEquals(9402, stored.get("toWarehouseId").getAsLong());
        assertEquals("Restock north", stored.get("remark").getAsString());
        assertEquals(2, stored.getAsJsonArray("detail").size());
        // Stock figures are compared as strings, so "100" and "100.0" would not match.
        assertEquals("100", stock("9401-9111").get("storageAmount").getAsString());
        assertEquals("30", stock("9401-9121").get("storageAmount").getAsString());
        assertEquals("30", stock("9402-9111").get("transmitAmount").getAsString());

        // listed as waiting to be checked in; its detail checks it in
        returnTo(list, addIntent, add);
        // The list row is found by the stored number, so the list must show the same number the
        // server saved.
        String number = stored.get("serialNum").getAsString();
        View row = AppStart.waitFor(list, number, false, 30000);
        assertNotNull("the transfer is listed", row);
        // The status text marks the transfer as waiting to be checked in; after the check-in the
        // detail shows the other status text.
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "warehouse_transfer_status_0"));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "调出仓库: Main warehouse"));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "调入仓库: North depot"));
        AppStart.print(list);
        ((View) row.getParent()).performClick(); // the row's card
        // The detail is opened from the Intent the list started, so that the same pattern of
        // returning results holds here too.
        Intent detailIntent = AppStart.nextStarted(list, 10000);
        Activity detail = AppStart.open(detailIntent);
        assertEquals(WarehouseTransferDetailActivity.class, detail.getClass());
        assertNotNull("its goods", AppStart.waitFor(detail, "Orange juice 1L", false, 30000));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "20Bottle"));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "Restock north"));
        // Opens the check-in confirmation from the detail.
        AppStart.tap(detail, R.id.warehouse_transfer_in_group);
        Intent confirmIntent = AppStart.nextStarted(detail, 10000);
        Activity confirm = AppStart.open(confirmIntent);
        assertEquals(WarehouseTransferInConfirmActivity.class, confirm.getClass());
        // The right button is looked up inside the title bar, so it is the right_container under
        // title_bar that is clicked.
        confirm.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        AppStart.toastShown("入库成功");
        // Handing the confirmation's result to the detail is what lets the detail refresh to its
        // checked-in status, which is waited for below.
        returnTo(detail, confirmIntent, confirm);
        // After the check-in the destination's stock rows hold the goods, and its transfer figure
        // drops from "30" to "10".
        assertEquals("50", stock("9402-9111").get("storageAmount").getAsString());
        assertEquals("10", stock("9402-9121").get("storageAmount").getAsString());
        assertEquals("10", stock("9402-9111").get("transmitAmount").getAsString());
        assertNotNull("checked in", AppStart.waitFor(detail, "warehouse_transfer_status_1", false, 10000));
        AppStart.print(detail);

        // the destination warehouse's stock now holds the goods
        detail.finish();
        list.finish();
        AppStart.tap(warehouse, R.id.goods_warehouse);
        Activity stock = AppStart.next(warehouse, CommodityInventoryActivity.class, 30000);
        // Stock rows are matched by warehouse name and model shown together, so both warehouses'
        // rows for one model can be told apart.
        View source = AppStart.waitFor(stock, "Main warehouse_OJ-1L", false, 30000);
        assertEquals("the source holds less", "30", ((TextView) AppStart.row(source).findViewById(R.id.commodity_item_kcl)).getText().toString());
        // Scrolls the list far enough that the destination's rows further down are built and can
        // be found.
        AppStart.first(stock.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class).scrollBy(0, 3000);
        View juice = AppStart.waitFor(stock, "North depot_OJ-1L", false, 10000);
        assertNotNull("a model new to the destination", juice);
        assertEquals("10", ((TextView) AppStart.row(juice).findViewById(R.id.commodity_item_kcl)).getText().toString());
    }

    /**
     * Searches the stock rows in the store for the one whose id matches exactly. It returns null
     * when none matches, and callers chain .get on the result, so a missing row fails the test
     * with a NullPointerException.
     */
    private static JsonObject stock(String id) {
        for (JsonElement row : StubServer.store().list("e100/psi:stock", null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Hands the finished screen's result to the screen that started it; whether it was OK. */
    private static boolean returnTo(Activity caller, Intent started, Activity finished) {
        // Robolectric's receiveResult matches the started Intent to the caller's request and calls
        // the caller's onActivityResult with the finished screen's result code and data.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppStart.turn();
        // The result code is read from the finished screen, so returnTo reports false for a
        // cancelled screen or one that set no result.
        return shadowOf(finished).getResultCode() == Activity.RESULT_OK;
    }
}
