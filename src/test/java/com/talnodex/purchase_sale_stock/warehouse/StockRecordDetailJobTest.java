/*
 * Opens a stock-in record's detail by tapping its row in the stock-in list and checks the texts it
 * shows, against the stub server started before and stopped after the class. The path runs from
 * the warehouse screen through the stock-in list to InOutWarehouseRecordDetailActivity, each
 * screen reached with a 30-second wait. Two waits come first, for the record number and for the
 * second goods model. Only then do the plain finds run, so they see the fully loaded detail.
 */
package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.GoodsInOutWarehouseListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseRecordDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A stock-in record's detail: a row of the stock-in list opens its detail, which shows its number,
 * type and warehouse and the goods it brought in, the tapped row's goods first and the others
 * counted under it, as the server stand-in reads them from the stored record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockRecordDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aStockInRecordShowsItsGoods() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.goods_inwarehouse);
        Activity list = AppStart.next(warehouse, GoodsInOutWarehouseListActivity.class, 30000);
        // The row is awaited before the tap, since tapping before the list loads would find
        // nothing to tap.
        AppStart.tapRow(AppStart.waitFor(list, "RK20261201001", false, 30000));
        Activity detail = AppStart.next(list, InOutWarehouseRecordDetailActivity.class, 30000);

        assertNotNull("the record's number", AppStart.waitFor(detail, "RK20261201001", true, 30000));
        // The second goods can show later than the number, so it gets its own wait before the
        // screen is printed and searched.
        assertNotNull("the other goods of the record", AppStart.waitFor(detail, "OJ-1L", false, 10000));
        AppStart.print(detail);
        assertNotNull("its type", AppStart.find(detail.getWindow().getDecorView(), "caigouruku"));
        assertNotNull("its warehouse", AppStart.find(detail.getWindow().getDecorView(), "Main warehouse", true));
        assertNotNull("its maker", AppStart.find(detail.getWindow().getDecorView(), "Li Ming"));
        assertNotNull("the tapped goods", AppStart.find(detail.getWindow().getDecorView(), "GT-500"));
        assertNotNull("counted apart from the tapped one", AppStart.find(detail.getWindow().getDecorView(), "gong1zhongshangpin"));
        assertNotNull("its quantity", AppStart.find(detail.getWindow().getDecorView(), "rukushuliang24"));
    }
}
