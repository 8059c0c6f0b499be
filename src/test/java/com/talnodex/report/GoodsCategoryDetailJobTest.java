package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.order_list.ReportOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.ReportRefundListActivity;
import com.talnodex.report.view.FormView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The goods category detail, from the goods sale report's category table: Beverages (green tea and
 * orange juice, in the seed's orders 9301 and 9302, its returns 9401 and 9402 and a stored return of juice 8×2) has a child
 * category, so its row opens the detail, which sums the category's lines; its order and return
 * counts open the orders and returns that hold them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsCategoryDetailJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A finger's tap on the table's cell of the column and row, as the table's touch listener reads it. */
    static void tapCell(Activity screen, int table, int column, int row) {
        FormView view = screen.findViewById(table);
        float x = view.getItemWidth() * (column + 0.5f);
        float y = view.getItemHeight() * (row + 0.5f);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoryRowOpensItsFiguresAndTheOrdersAndReturnsHoldingIt() throws Exception {
        long shift = JxcReportCardsJobTest.moveSeedOrders();
        StubServer.store().enterprise("e100").getAsJsonArray("psiTypes").add(JsonParser.parseString("{\"id\": \"9003\", \"name\": \"Teas\", \"parentId\": \"9001\", \"sortNum\": 1}"));
        StubServer.store().save("e100/psi:returns", JsonParser.parseString("{\"id\": 9403, \"orderId\": 9403, \"orderNO\": \"TH20261205003\", \"customerCode\": \"c9302\","
                + " \"customerName\": \"Harbour Foods\", \"createdOn\": " + (1796428800000L + shift) + ", \"orderStatus\": 25, \"payAmount\": 16,"
                + " \"items\": [{\"commodityId\": \"9102\", \"modelId\": 9121, \"price\": 8, \"num\": 2}]}").getAsJsonObject());
        Activity tab = ReportTabJobTest.reportTab();
        JxcReportCardsJobTest.card(tab, "shangpinxiaoshoutongji", R.id.firstpage_line_chart_leftText1, "3");
        Activity report = ReportTabJobTest.openChart(tab, "shangpinxiaoshoutongji", R.id.barView_firstpage, JxcGoodSaleActivity.class);
        assertNotNull(AppStart.waitFor(report, "hejijine160.50", false, 30000));
        report.findViewById(R.id.rl_sift_state).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "anshangpinfenleitongji", false, 10000));
        for (int i = 0; i < 300 && !OrderReceiptReportJobTest.table(report).startsWith("[[Beverages]"); i++) {
            AppStart.waitFor(report, "\u0000", false, 20);
        }
        tapCell(report, R.id.leftTitle, 0, 0);
        Activity detail = AppStart.next(report, JxcGoodSaleClassDetailActivity.class, 10000);
        for (int i = 0; i < 300 && !OrderReceiptReportJobTest.table(detail).startsWith("[[Beverages]]"); i++) {
            AppStart.waitFor(detail, "\u0000", false, 20);
        }
        AppStart.print(detail);
        assertEquals("the category's lines only: orders, returns, ordered, sold, given, returned, amounts ordered, returned and their difference",
                "[[Beverages]] [[2, 3, 23, 22, 1, 8, 158.50, 48.00, 110.50]]", OrderReceiptReportJobTest.table(detail));

        java.text.SimpleDateFormat minute = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        tapCell(detail, R.id.myTable, 0, 0);
        Activity orders = AppStart.next(detail, ReportOrderListActivity.class, 10000);
        assertNotNull(AppStart.waitFor(orders, "Sunrise Mart", true, 30000));
        AppStart.print(orders);
        assertEquals("both orders hold Beverages, the latest first",
                "[hongquantong-dinghuodan, Harbour Foods, yiwancheng, DH20261202002, rmb88.00, yichuku/yifahuo, yifukuan, " + minute.format(1796169600000L + shift) + " Wang Fang,"
                + " Sunrise Mart, daidingdanshenhe, DH20261201001, rmb120.50, weichuku/daifahuo, weifukuan, " + minute.format(1796083200000L + shift) + " Li Ming]",
                AppStart.texts(orders.getWindow().getDecorView()).toString());
        tapCell(detail, R.id.myTable, 1, 0);
        Activity returns = AppStart.next(detail, ReportRefundListActivity.class, 10000);
        assertNotNull(AppStart.waitFor(returns, "Harbour Foods", true, 30000));
        AppStart.print(returns);
        String listed = AppStart.texts(returns.getWindow().getDecorView()).toString();
        assertTrue("the three returns that hold Beverages, the latest first: " + listed, listed.matches(".*TH20261205003, rmb16.00.*TH20261204002, rmb8.00.*TH20261203001, rmb24.00.*"));
    }
}
