/*
 * Checks the stock-in list against the stub server's stored records; the server is started and
 * stopped around the class. The test opens the list from the warehouse screen and checks rows by
 * their record numbers and texts. It then opens the warehouse menu, clicks one warehouse and polls
 * until the other warehouse's record is gone. Each wait is bounded by a count of frames or a time
 * in milliseconds, so a list that never changes fails the assertions instead of hanging.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.GoodsInOutWarehouseListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stock-in records: the warehouse entry's stock-in row lists this month's stock-in records of
 * all warehouses (not the stock-out ones) with their type; choosing a warehouse in the warehouse
 * menu lists only that warehouse's, as the server stand-in filters the stored records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockInListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void stockInRecordsAreListedAndNarrowedToAWarehouse() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.goods_inwarehouse);
        Activity list = AppStart.next(warehouse, GoodsInOutWarehouseListActivity.class, 30000);

        // This first wait, up to 30 seconds, lets the list load; the checks after it are plain
        // finds on the shown screen.
        assertNotNull("a purchase stock-in", AppStart.waitFor(list, "RK20261201001", false, 30000));
        assertNotNull("its maker and type", AppStart.find(list.getWindow().getDecorView(), "Li Ming/caigouruku"));
        assertNotNull("another warehouse's stock-in", AppStart.find(list.getWindow().getDecorView(), "RK20261203002"));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "qitaruku"));
        assertNull("a stock-out is left out", AppStart.find(list.getWindow().getDecorView(), "CK20261204001"));
        AppStart.print(list);

        AppStart.tap(list, R.id.mb_repos);
        View north = null;
        // Menu entries only appear after frames run, so the lookup inside the menu view repeats
        // for up to 40 frames.
        for (int i = 0; i < 40 && north == null; i++) {
            AppStart.frame(list);
            north = AppStart.find(list.findViewById(R.id.mlw_repos), "North depot");
        }
        assertNotNull("the warehouse menu lists the warehouses", north);
        ((View) north.getParent()).performClick();
        // Polls up to 80 times while the other warehouse's record is shown; each pass runs a frame
        // and also calls nextStarted with 250 as its wait.
        for (int i = 0; i < 80 && AppStart.find(list.getWindow().getDecorView(), "RK20261201001") != null; i++) {
            AppStart.frame(list);
            AppStart.nextStarted(list, 250);
        }
        assertNull("the other warehouse's record is left out", AppStart.find(list.getWindow().getDecorView(), "RK20261201001"));
        // Waited for, not found, since the narrowed list may still be reloading when the old row
        // disappears.
        assertNotNull("the chosen warehouse's record stays", AppStart.waitFor(list, "RK20261203002", false, 10000));
    }
}
