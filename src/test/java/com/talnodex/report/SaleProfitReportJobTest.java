package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sale profit report, from the report tab's profit card: the seed's orders 9301 (Sunrise Mart:
 * green tea 4.5×5 and a free one, orange juice 8×6, dish soap 12.5×4) and 9302 (Harbour Foods:
 * orange juice 8×11), each line at its stock's cost price (tea 2.1, juice 5, soap 7). The report
 * sums 208.5 income, 125.6 cost and a 39.76% margin and lists each customer's goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaleProfitReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void profitReportSumsAndListsTheOrdersLinesPerCustomerAndGoods() throws Exception {
        JxcReportCardsJobTest.moveSeedOrders();
        Activity tab = ReportTabJobTest.reportTab();
        JxcReportCardsJobTest.card(tab, "xiaoshoumaolitongji", R.id.firstpage_line_chart_leftText1, "208.5").performClick();
        Activity report = AppStart.next(tab, SaleProfitStatisticsActivity.class, 10000);
        assertNotNull("the report sums the income", AppStart.waitFor(report, "208.5\nxiaoshoushouru", false, 30000));
        AppStart.print(report);
        assertEquals("[208.5 xiaoshoushouru, 125.6 xiaoshouchengben, 39.76% maoli]", AppStart.texts(report.findViewById(R.id.row_view)).toString().replace('\n', ' '));
        assertEquals("[[Sunrise Mart], [Sunrise Mart], [Sunrise Mart], [Harbour Foods]] [[GT-500, Green tea 500ml,  , Bottle, 6, 22.50, 12.60, 9.90, 44.00%],"
                + " [OJ-1L, Orange juice 1L,  , Bottle, 6, 48.00, 30.00, 18.00, 37.50%], [DS-1, Dish soap,  , Piece, 4, 50.00, 28.00, 22.00, 44.00%],"
                + " [OJ-1L, Orange juice 1L,  , Bottle, 11, 88.00, 55.00, 33.00, 37.50%]]", OrderReceiptReportJobTest.table(report));
    }
}
