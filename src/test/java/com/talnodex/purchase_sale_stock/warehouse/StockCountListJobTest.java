/*
 * Drives the app through Robolectric against the stub server that @BeforeClass starts once for the
 * class and @AfterClass stops. It opens the warehouse screen through
 * CommodityStockJobTest.openWarehouse, taps the stock-count entry and reaches
 * InventoryListActivity. The one test first checks the rows of two warehouses. It then picks a
 * warehouse in the sort menu and polls frame by frame until the other warehouse's row is gone. The
 * steps must run in this order because each acts on the screen the step before it opened.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.InventoryListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stock counts: the warehouse entry's stock-count row lists this month's counts of every
 * warehouse with who counted and how many models were found short and over, as the server
 * stand-in computes them from the stored counts; the warehouse menu keeps one warehouse's counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockCountListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void stockCountsAreListedAndNarrowedToAWarehouse() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.warehouse_inventory);
        Activity list = AppStart.next(warehouse, InventoryListActivity.class, 30000);

        // Waits up to 30 seconds for the first row, so the plain finds after it run on a loaded
        // list rather than racing the first fetch.
        assertNotNull("a count of one model short and one over", AppStart.waitFor(list, "pandianshangpinzhonglei desc 1 1", false, 30000));
        AppStart.print(list);
        assertNotNull("its warehouse", AppStart.find(list.getWindow().getDecorView(), "Main warehouse"));
        assertNotNull("its counter", AppStart.find(list.getWindow().getDecorView(), "pandianrenyuan：Li Ming"));
        assertNotNull("another warehouse's count, two models short", AppStart.find(list.getWindow().getDecorView(), "pandianshangpinzhonglei desc 2 0"));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "pandianrenyuan：Chen Jie"));

        AppStart.tap(list, R.id.mb_repos);
        // The menu's entries appear only after the tap has had frames to run, so the lookup inside
        // the menu view repeats for at most 40 frames.
        View north = null;
        for (int i = 0; i < 40 && north == null; i++) {
            AppStart.frame(list);
            north = AppStart.find(list.findViewById(R.id.mlw_sort), "North depot");
        }
        ((View) north.getParent()).performClick();
        // Up to 80 frames pass while the other warehouse's row is still shown; if it never goes,
        // the assertNull below fails instead of the test hanging.
        for (int i = 0; i < 80 && AppStart.find(list.getWindow().getDecorView(), "pandianshangpinzhonglei desc 1 1") != null; i++) {
            AppStart.frame(list);
        }
        assertNull("the other warehouse's count is left out", AppStart.find(list.getWindow().getDecorView(), "pandianshangpinzhonglei desc 1 1"));
        // Waited for rather than found, since the narrowed list may still be reloading when the
        // old row disappears.
        assertNotNull("the chosen warehouse's count stays", AppStart.waitFor(list, "pandianshangpinzhonglei desc 2 0", false, 10000));
    }
}
