package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.CommodityInventoryActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseDetailsActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.InOutWarehouseDetailsSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stock-in and stock-out details of one goods item: a row of the goods-stock list opens the
 * details of that model in that warehouse, its stock-ins and stock-outs and no other goods' lines,
 * as the server stand-in filters the stored stock records; the status menu keeps the stock-outs.
 * The warehouse entry's own in/out details list every goods item, and their search keeps the lines
 * whose goods name, model code or number holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockInOutDetailsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aGoodsItemsStockInsAndOutsAreListed() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.goods_warehouse);
        Activity stock = AppStart.next(warehouse, CommodityInventoryActivity.class, 30000);
        AppStart.tapRow(AppStart.waitFor(stock, "Main warehouse_GT-500", false, 30000));
        Activity details = AppStart.next(stock, InOutWarehouseDetailsActivity.class, 30000);

        assertNotNull("its stock-in", AppStart.waitFor(details, "RK20261201001", false, 30000));
        AppStart.print(details);
        assertNotNull(AppStart.find(details.getWindow().getDecorView(), "+120"));
        assertNotNull("its stock-out", AppStart.find(details.getWindow().getDecorView(), "CK20261205002"));
        assertNotNull(AppStart.find(details.getWindow().getDecorView(), "-8"));
        assertNull("another goods' stock-out", AppStart.find(details.getWindow().getDecorView(), "CK20261204001"));
        assertNull("another goods' line of the same record", AppStart.find(details.getWindow().getDecorView(), "+24"));

        // the status menu keeps the stock-outs alone
        AppStart.tap(details, R.id.mb_middle);
        View out = null;
        for (int i = 0; i < 40 && out == null; i++) {
            AppStart.frame(details);
            out = AppStart.find(details.findViewById(R.id.mlw_middle), "inout_warehouse_status_2");
        }
        ((View) out.getParent()).performClick();
        for (int i = 0; i < 80 && AppStart.find(details.getWindow().getDecorView(), "RK20261201001") != null; i++) {
            AppStart.frame(details);
        }
        assertNull("the stock-in is left out", AppStart.find(details.getWindow().getDecorView(), "RK20261201001"));
        assertNotNull("the stock-out stays", AppStart.waitFor(details, "CK20261205002", false, 10000));

        // the warehouse entry's in/out details of all goods, and their search: "juice" keeps the orange juice's lines
        AppStart.tap(warehouse, R.id.inout_warehourse_details);
        Activity all = AppStart.next(warehouse, InOutWarehouseDetailsActivity.class, 30000);
        assertNotNull("every goods item's lines", AppStart.waitFor(all, "CK20261204001", false, 30000));
        ((View) all.findViewById(R.id.et_search).getParent().getParent()).performClick();
        Activity search = AppStart.next(all, InOutWarehouseDetailsSearchActivity.class, 10000);
        AppStart.type(search, R.id.et_search_bar_keyword, "juice");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the juice's stock-out", AppStart.waitFor(search, "CK20261204001", false, 30000));
        AppStart.print(search);
        assertNotNull("the juice's line of the stock-in", AppStart.find(search.getWindow().getDecorView(), "+24"));
        assertNull("the tea's stock-out", AppStart.find(search.getWindow().getDecorView(), "CK20261205002"));
        assertNull("the tea's line of the stock-in", AppStart.find(search.getWindow().getDecorView(), "+120"));
    }
}
