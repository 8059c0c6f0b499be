/*
 * Checks the orders and returns report screen, opened from the orders card on the report tab,
 * against the seed's orders and returns, and leaves the stub server running for every test in the
 * class. The test moves the seed orders and opens the report tab. It waits for the orders card and
 * opens that card's chart screen. Then it checks, in order, the net total, the texts drawn on the
 * days' chart, the six summary figures, the table by day and the table by department. The per-day
 * expectations rely on the orders falling 15 and 14 days ago and the returns 13 and 12 days ago.
 * `drawn` is also used by the other report tests to read chart labels.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
 * The orders and returns statistics, from the report tab's orders card: the seed's orders 9301
 * (Sunrise Mart, 120.5) and 9302 (Harbour Foods, 88) and returns 9401 (Sunrise Mart, 24) and 9402
 * (Harbour Foods, 8), all taken by the Sales department's employees, over the last 30 days: the
 * totals, each day's figures and each department's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderReturnReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class, before any test builds its screens, and
        // is stopped only after the last test.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The texts that the view draws, as the user sees them on the chart. */
    static java.util.List<String> drawn(View view) {
        // The view is drawn onto a bitmap of its current size, so it must already be laid out with
        // a non-zero width and height. Each text the view draws is recorded in draw order, and
        // nothing is painted.
        java.util.List<String> texts = new java.util.ArrayList<>();
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                // Only the start..end slice is recorded, so text drawn out of a longer buffer
                // yields just the part that is shown.
                texts.add(text.subSequence(start, end).toString());
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                texts.add(new String(text, index, count));
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, android.graphics.Paint paint) {
                // Text runs record only index..index+count; the context characters around the run
                // are ignored.
                texts.add(new String(text, index, count));
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, android.graphics.Paint paint) {
                texts.add(text.subSequence(start, end).toString());
            }
        });
        return texts;
    }

    @Test
    public void ordersCardOpensTheOrdersAndReturnsPerDayAndDepartment() throws Exception {
        // This runs before the report tab loads, so the figures the tab fetches already see the
        // seed orders at the dates the per-day checks below expect.
        JxcReportCardsJobTest.moveSeedOrders();
        Activity tab = ReportTabJobTest.reportTab();
        // This waits until the orders card's first left figure starts with "2", the two seed
        // orders, before the card is tapped.
        JxcReportCardsJobTest.card(tab, "dingdantongji", R.id.firstpage_line_chart_leftText1, "2");
        Activity report = ReportTabJobTest.openChart(tab, "dingdantongji", R.id.barView_firstpage, OrderAndBackStatisticalActivity.class);
        // 120.5 + 88 = 208.5 ordered, less 24 + 8 = 32 returned, gives 176.50. The wait allows up
        // to 30 s for the report to arrive.
        assertNotNull("208.5 ordered less 32 returned", AppStart.waitFor(report, "hejijine 176.50", false, 30000));
        View chart = report.findViewById(R.id.dot_view).findViewById(R.id.charthorizontalscrollview_lineview);
        assertTrue("the days' chart shows", chart != null && AppStart.onScreen(chart));
        // The 30 amounts run oldest first, so index 29 - daysAgo: the order 15 days ago is at 14
        // (120.5) and the one 14 days ago is at 15 (88).
        java.util.List<String> perDay = new java.util.ArrayList<>(java.util.Collections.nCopies(30, "0"));
        perDay.set(14, "120.5");
        perDay.set(15, "88");
        java.util.List<String> seen = drawn(chart);
        // The first 30 drawn texts are the dates and the next 30 are the amounts over the points.
        assertEquals("the 30 days' dates under the points", 60, seen.size());
        assertEquals("each day's amount ordered over its point, the seed's orders 15 and 14 days ago", perDay, seen.subList(30, 60));
        AppStart.print(report);
        assertEquals("orders, customers and amounts ordered and returned, none in the 30 days before",
                "[2 dinghuodanbi bishangqi-, 2 dinghuokehushu bishangqi-, 208.5 dinghuojine bishangqi-, 2 tuihuodanbi bishangqi-, 2 tuihuokehushu bishangqi-, 32 tuihuojine bishangqi-]",
                (AppStart.texts(report.findViewById(R.id.row_view_1)).toString() + AppStart.texts(report.findViewById(R.id.row_view_2))).replace("][", ", ").replace('\n', ' '));
        View tabs = (View) report.findViewById(R.id.tv_by_time).getParent();
        report.findViewById(R.id.scroll_view).scrollTo(0, tabs.getTop()); // the tables lie below the charts
        AppStart.frame(report);
        assertTrue("the table is shown", AppStart.onScreen(report.findViewById(R.id.myTable)));
        StringBuilder days = new StringBuilder();
        StringBuilder figures = new StringBuilder();
        // These are the rows for 15, 14, 13 and 12 days ago, in that order. The last column is
        // ordered less returned, e.g. 0.00 - 24.00 = -24.00.
        String[] seeded = {"1, 0, 1, 0, 120.50, 0.00, 120.50", "1, 0, 1, 0, 88.00, 0.00, 88.00", "0, 1, 0, 1, 0.00, 24.00, -24.00", "0, 1, 0, 1, 0.00, 8.00, -8.00"};
        // i counts days ago from 29 down to 0, so rows come oldest first, matching the table. For
        // i = 15..12, seeded[15 - i] picks seeded[0]..seeded[3]; every other day is all zeros.
        for (int i = 29; i >= 0; i--) {
            days.append(i == 29 ? "[" : ", ").append("[").append(java.time.LocalDate.now().minusDays(i).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"))).append("]");
            figures.append(i == 29 ? "[" : ", ").append("[").append(i <= 15 && i >= 12 ? seeded[15 - i] : "0, 0, 0, 0, 0.00, 0.00, 0.00").append("]");
        }
        // The table is compared as one string: the day rows in brackets, a space, then the figure
        // rows.
        assertEquals("each day of the 30: the seed's orders 15 and 14 days ago, its returns 13 and 12 days ago", days + "] " + figures + "]", OrderReceiptReportJobTest.table(report));
        // The table is regrouped by department; the single frame lets it rebuild before it is
        // read.
        report.findViewById(R.id.tv_by_dept).performClick();
        AppStart.frame(report);
        AppStart.print(report);
        // The Sales row is the sum of the four seeded days: 2 orders, 2 returns, 208.50 - 32.00 =
        // 176.50.
        assertEquals("Sales took them all; Support and the enterprise's own employees none",
                "[[Sales], [Support], [Demo Trading Co.]] [[2, 2, 2, 2, 208.50, 32.00, 176.50], [0, 0, 0, 0, 0.00, 0.00, 0.00], [0, 0, 0, 0, 0.00, 0.00, 0.00]]",
                OrderReceiptReportJobTest.table(report));
    }
}
