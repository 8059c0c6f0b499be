package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The goods sale report, from the report tab's goods sale card, over the last 30 days: the seed's
 * orders 9301 (green tea 4.5×5 and a free one, orange juice 8×6, dish soap 12.5×4) and 9302 (orange
 * juice 8×11), the seed's returns 9401 (green tea 4×4, orange juice 8×1) and 9402 (orange juice 8×1), and a
 * stored return of orange juice 8×2. Per goods the report counts the orders and
 * returns that hold it, the numbers sold, given and returned, and sums the amounts; per category
 * (tea and juice are Beverages, soap Household) likewise, with each one's share of the numbers
 * ordered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsSaleReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void goodsSaleReportSumsTheStoredLinesPerGoodsAndPerCategory() throws Exception {
        long shift = JxcReportCardsJobTest.moveSeedOrders();
        StubServer.store().save("e100/psi:returns", JsonParser.parseString("{\"id\": 9403, \"orderId\": 9403, \"orderNO\": \"TH20261205003\", \"customerCode\": \"c9302\","
                + " \"customerName\": \"Harbour Foods\", \"createdOn\": " + (1796428800000L + shift) + ", \"orderStatus\": 25, \"payAmount\": 16,"
                + " \"items\": [{\"commodityId\": \"9102\", \"modelId\": 9121, \"price\": 8, \"num\": 2}]}").getAsJsonObject());
        Activity tab = ReportTabJobTest.reportTab();
        JxcReportCardsJobTest.card(tab, "shangpinxiaoshoutongji", R.id.firstpage_line_chart_leftText1, "3");
        Activity report = ReportTabJobTest.openChart(tab, "shangpinxiaoshoutongji", R.id.barView_firstpage, JxcGoodSaleActivity.class);
        assertNotNull("208.5 ordered less 48 returned", AppStart.waitFor(report, "hejijine160.50", false, 30000));
        AppStart.print(report);
        assertEquals("anshangpintongji", ((android.widget.TextView) report.findViewById(R.id.tv_sift_status)).getText().toString());
        assertEquals("[2\ndingdan(bi)\nbishangzhouqi-, 208.50\ndinghuojine\nbishangzhouqi-, 3\ntuihuodanbi\nbishangzhouqi-, 48.00\ntuihuojine\nbishangzhouqi-]",
                AppStart.texts(report.findViewById(R.id.jxc_customer_order_title_table)).toString());
        assertEquals("per goods, the most ordered first: orders, returns, ordered, sold, given, returned, amounts ordered, returned and their difference",
                "[[Orange juice 1L], [Dish soap], [Green tea 500ml]] [[2, 3, 17, 17, 0, 4, 136.00, 32.00, 104.00], [1, 0, 4, 4, 0, 0, 50.00, 0.00, 50.00],"
                + " [1, 1, 6, 5, 1, 4, 22.50, 16.00, 6.50]]", OrderReceiptReportJobTest.table(report));

        report.findViewById(R.id.rl_sift_state).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "anshangpinfenleitongji", false, 10000));
        View pie = report.findViewById(R.id.pie_card);
        for (int i = 0; i < 100 && !AppStart.onScreen(pie); i++) {
            Thread.sleep(100);
            AppStart.frame(report);
        }
        report.findViewById(R.id.scroll_view).scrollTo(0, ((View) pie.getParent()).getTop());
        assertNotNull(AppStart.waitFor(report, "14.81%", false, 30000));
        AppStart.print(report);
        assertEquals("the numbers ordered per category: 6 + 17 and 4", "[Beverages, 23, 85.19%, Household, 4, 14.81%]", AppStart.texts(pie).toString());
        assertEquals("[[Beverages], [Household]] [[2, 3, 23, 22, 1, 8, 158.50, 48.00, 110.50], [1, 0, 4, 4, 0, 0, 50.00, 0.00, 50.00]]", OrderReceiptReportJobTest.table(report));
    }
}
