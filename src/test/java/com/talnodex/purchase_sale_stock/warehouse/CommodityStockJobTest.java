package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.WarehouseManageFromWorkItemActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.CommodityInventoryActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit.CommodityInventoryEditActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.search.CommodityInventorySearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The warehouse entry of the workbench shows its seven entries to the owner, who manages every
 * warehouse; its goods-stock entry lists the stock of each model in each warehouse (seeded, as
 * stock comes in through the warehouse screens), with the totals of quantity and cost, and the
 * total tab sums each model over the warehouses, as the server stand-in computes them. A row's
 * limits are edited (an upper limit under the lower one is refused), stored and shown in the row.
 * The search above the list keeps the stock whose goods name or model code holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommodityStockJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The warehouse screen, opened as the user does: signed in, the workbench's warehouse entry on the me tab. */
    static Activity openWarehouse() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "kucun");
        return AppStart.next(main, WarehouseManageFromWorkItemActivity.class, 30000);
    }

    @Test
    public void stockIsListedPerWarehouseAndInTotal() throws Exception {
        Activity warehouse = openWarehouse();
        for (String title : new String[]{"shangpinkucun", "shangpinruku", "shangpinchuku", "warehouse transfer",
                "inventory warehouse", "churukumingxi", "shangpinshoufahuizong"}) {
            assertNotNull(title + " is shown", AppStart.waitFor(warehouse, title, false, 5000));
        }

        AppStart.tap(warehouse, R.id.goods_warehouse);
        Activity stock = AppStart.next(warehouse, CommodityInventoryActivity.class, 30000);
        assertNotNull("each warehouse's stock is listed", AppStart.waitFor(stock, "Main warehouse_GT-500", false, 30000));
        for (String row : new String[]{"Main warehouse_OJ-1L", "North depot_GT-500"}) {
            assertNotNull(row + " is listed", AppStart.find(stock.getWindow().getDecorView(), row));
        }
        assertNotNull("the stock totals", AppStart.find(stock.getWindow().getDecorView(), "205"));
        assertNotNull("the stock's cost", AppStart.find(stock.getWindow().getDecorView(), "620.00"));
        AppStart.print(stock);

        // the limits of a row: an upper limit under the lower one is refused with the app's message
        View juice = AppStart.find(stock.getWindow().getDecorView(), "Main warehouse_OJ-1L");
        AppStart.row(juice).findViewById(R.id.commodity_item_settings).performClick();
        Intent editIntent = AppStart.nextStarted(stock, 30000);
        Activity edit = AppStart.open(editIntent);
        assertEquals(CommodityInventoryEditActivity.class, edit.getClass());
        AppStart.type(edit, R.id.tv_up, "30");
        AppStart.type(edit, R.id.tv_down_up, "45");
        AppStart.tap(edit, R.id.top_right_text);
        Activity alert = AppStart.next(edit, AlertActivity.class, 5000);
        assertNotNull("the app's message", AppStart.waitFor(alert, "kucunshangxiandiyukucunxiaxian", false, 5000));
        alert.finish();
        AppStart.type(edit, R.id.tv_up, "200");
        AppStart.tap(edit, R.id.top_right_text);
        for (long end = System.currentTimeMillis() + 20000; !edit.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(edit, "-", false, 100);
        }
        shadowOf(stock).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        View row = AppStart.row(AppStart.waitFor(stock, "Main warehouse_OJ-1L", false, 5000));
        assertEquals("200", ((TextView) row.findViewById(R.id.commodity_item_up_limit)).getText().toString());
        assertEquals("45", ((TextView) row.findViewById(R.id.commodity_item_down_limit)).getText().toString());
        JsonObject stored = null;
        for (JsonElement record : StubServer.store().list("e100/psi:stock", null)) {
            stored = "9401-9121".equals(record.getAsJsonObject().get("id").getAsString()) ? record.getAsJsonObject() : stored;
        }
        assertEquals("200", stored.get("upperLimit").getAsString());
        assertEquals("45", stored.get("lowerLimit").getAsString());

        // the search above the list: "juice" keeps only the orange juice
        ((View) stock.findViewById(R.id.et_search).getParent().getParent()).performClick();
        Activity search = AppStart.next(stock, CommodityInventorySearchActivity.class, 10000);
        AppStart.type(search, R.id.et_search_bar_keyword, "juice");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the matching stock", AppStart.waitFor(search, "Main warehouse_OJ-1L", false, 30000));
        AppStart.print(search);
        assertNull(AppStart.find(search.getWindow().getDecorView(), "Main warehouse_GT-500"));
        assertNull(AppStart.find(search.getWindow().getDecorView(), "North depot_GT-500"));
        search.finish();

        AppStart.tap(stock, R.id.tv_zongliang);
        View summed = null;
        for (int i = 0; i < 80 && (summed == null || AppStart.find(stock.getWindow().getDecorView(), "North depot_GT-500") != null); i++) {
            AppStart.frame(stock); // the pager slides to the total tab, a frame at a time
            summed = AppStart.waitFor(stock, "150", false, 250);
        }
        assertNotNull("each model is summed over the warehouses", summed);
        assertNotNull("a model of one warehouse", AppStart.find(stock.getWindow().getDecorView(), "DS-1"));
        assertNull(AppStart.find(stock.getWindow().getDecorView(), "North depot_GT-500"));
    }
}
