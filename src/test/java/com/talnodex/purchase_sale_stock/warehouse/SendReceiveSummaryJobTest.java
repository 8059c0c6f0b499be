package com.talnodex.purchase_sale_stock.warehouse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.GoodsDeliverSummaryListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.search.GoodsDeliverSummarySearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The send/receive summary: the warehouse entry's summary row shows, for this month, each model's
 * stock in each warehouse at the beginning, what came in and went out and what stands at the end,
 * and the costs summed, as the server stand-in computes them from the stored stock records and stock;
 * its search keeps the goods whose name or model code holds the keyword.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendReceiveSummaryJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void movedStockIsSummed() throws Exception {
        Activity warehouse = CommodityStockJobTest.openWarehouse();
        AppStart.tap(warehouse, R.id.send_receive_goods_summary);
        Activity summary = AppStart.next(warehouse, GoodsDeliverSummaryListActivity.class, 30000);

        View shown = AppStart.waitFor(summary, "620.00", false, 30000);
        AppStart.print(summary);
        assertNotNull("the cost at the end", shown);
        assertNotNull("what came in", AppStart.find(summary.getWindow().getDecorView(), "477.00"));
        assertNotNull("what went out", AppStart.find(summary.getWindow().getDecorView(), "46.80"));
        assertNotNull("the cost at the beginning", AppStart.find(summary.getWindow().getDecorView(), "189.80"));

        // the search keeps the goods whose name or model code holds the keyword
        AppStart.tap(summary, R.id.et_search);
        Activity search = AppStart.next(summary, GoodsDeliverSummarySearchActivity.class, 10000);
        AppStart.type(search, R.id.et_search_bar_keyword, "juice");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the matching goods", AppStart.waitFor(search, "Orange juice 1L", false, 30000));
        AppStart.print(search);
        assertNotNull("its cost at the end, 40 at 5.00", AppStart.find(search.getWindow().getDecorView(), "200"));
        assertNull(AppStart.find(search.getWindow().getDecorView(), "Green tea 500ml"));
        assertNull(AppStart.find(search.getWindow().getDecorView(), "Dish soap"));
    }
}
