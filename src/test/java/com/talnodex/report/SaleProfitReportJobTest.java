package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;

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
 * sums 208.5 income, 125.6 cost and a 39.76% margin and lists each customer's goods. A row opens
 * its detail: Sunrise Mart's tea, sold 5 at 4.5 and given 1, each line with its price, cost and
 * profit. Merged by customer it lists one row per customer, and a search for "Harbour" keeps
 * Harbour Foods.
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
    public void profitReportSumsAndListsTheOrdersLinesPerCustomerAndGoodsWithTheirDetailByCustomerAndSearch() throws Exception {
        long shift = JxcReportCardsJobTest.moveSeedOrders();
        Activity tab = ReportTabJobTest.reportTab();
        JxcReportCardsJobTest.card(tab, "xiaoshoumaolitongji", R.id.firstpage_line_chart_leftText1, "208.5").performClick();
        Activity report = AppStart.next(tab, SaleProfitStatisticsActivity.class, 10000);
        assertNotNull("the report sums the income", AppStart.waitFor(report, "208.5\nxiaoshoushouru", false, 30000));
        AppStart.print(report);
        assertEquals("[208.5 xiaoshoushouru, 125.6 xiaoshouchengben, 39.76% maoli]", AppStart.texts(report.findViewById(R.id.row_view)).toString().replace('\n', ' '));
        assertEquals("[[Sunrise Mart], [Sunrise Mart], [Sunrise Mart], [Harbour Foods]] [[GT-500, Green tea 500ml,  , Bottle, 6, 22.50, 12.60, 9.90, 44.00%],"
                + " [OJ-1L, Orange juice 1L,  , Bottle, 6, 48.00, 30.00, 18.00, 37.50%], [DS-1, Dish soap,  , Piece, 4, 50.00, 28.00, 22.00, 44.00%],"
                + " [OJ-1L, Orange juice 1L,  , Bottle, 11, 88.00, 55.00, 33.00, 37.50%]]", OrderReceiptReportJobTest.table(report));

        GoodsCategoryDetailJobTest.tapCell(report, R.id.myTable, 0, 0);
        Activity detail = AppStart.next(report, SaleProfitStatisticDetailActivity.class, 10000);
        assertNotNull(AppStart.waitFor(detail, "maoli: 9.90", false, 30000));
        AppStart.print(detail);
        assertEquals("the row's customer, goods and sums", "[Sunrise Mart, Retail, kehuguishuSales, Green tea 500ml, shangpinbianma, GT-500, maoli: 9.90, 44.00%]",
                AppStart.texts((View) detail.findViewById(R.id.tv_customer_name).getParent().getParent()).toString());
        assertEquals("[22.50, xiaoshoushouru(yuan), 12.60, xiaoshouchengben(yuan)]", (AppStart.texts(detail.findViewById(R.id.cost_item_sale_income)).toString()
                + AppStart.texts(detail.findViewById(R.id.cost_item_sale_cost))).replace("][", ", "));
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(1796083200000L + shift);
        assertEquals("the order's two tea lines: time, number, type, order, unit, number, price, amount, promotion, income, unit cost, cost, profit, rate",
                "[[" + time + ", DH20261201001, Sale, DH20261201001, Bottle, 5, 4.50, 22.50, 0.00, 22.50, 2.10, 10.50, 12.00, 53.33%],"
                + " [" + time + ", DH20261201001, Giveaway, DH20261201001, Bottle, 1, 0.00, 0.00, 0.00, 0.00, 2.10, 2.10, -2.10, 0.00%]]",
                rows(detail.findViewById(R.id.table_view)).toString());
        detail.findViewById(R.id.top_left_imgBtn).performClick();
        assertTrue("the back button closes the detail", detail.isFinishing());
        AppStart.turn(); // the tap's debounce ends on the next turn

        report.findViewById(R.id.rl_sift_state).performClick();
        AppStart.tapRow(AppStart.waitFor(report, report.getString(R.string.data_merge_mode_by_customer), false, 10000));
        for (int i = 0; i < 100 && !OrderReceiptReportJobTest.table(report).startsWith("[[Sunrise Mart], [Harbour"); i++) {
            AppStart.waitFor(report, "\u0000", false, 50);
        }
        assertEquals("[[Sunrise Mart], [Harbour Foods]] [[16, 120.50, 70.60, 49.90, 41.41%], [11, 88.00, 55.00, 33.00, 37.50%]]", OrderReceiptReportJobTest.table(report));
        AppStart.type(report, R.id.et_keyword, "Harbour");
        for (int i = 0; i < 300 && !OrderReceiptReportJobTest.table(report).startsWith("[[Harbour"); i++) {
            AppStart.waitFor(report, "\u0000", false, 50);
        }
        AppStart.print(report);
        assertEquals("[[Harbour Foods]] [[11, 88.00, 55.00, 33.00, 37.50%]]", OrderReceiptReportJobTest.table(report));
        assertEquals("the sums of Harbour's order", "[88 xiaoshoushouru, 55 xiaoshouchengben, 37.50% maoli]", AppStart.texts(report.findViewById(R.id.row_view)).toString().replace('\n', ' '));
    }

    /** The table's rows as drawn: each leaf column's text, left to right. */
    private static java.util.List<java.util.List<String>> rows(SmartTable<?> table) {
        java.util.List<Column> leaves = new java.util.ArrayList<>();
        java.util.ArrayDeque<Column> open = new java.util.ArrayDeque<>(table.getTableData().getColumns());
        while (!open.isEmpty()) {
            Column column = open.removeFirst();
            if (column.isParent()) {
                for (int i = column.getChildren().size() - 1; i >= 0; i--) {
                    open.addFirst((Column) column.getChildren().get(i));
                }
            } else {
                leaves.add(column);
            }
        }
        java.util.List<java.util.List<String>> rows = new java.util.ArrayList<>();
        for (Object row : table.getTableData().getT()) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            for (Column column : leaves) {
                texts.add(column.format(column.getValue(row)));
            }
            rows.add(texts);
        }
        return rows;
    }
}
