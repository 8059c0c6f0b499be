/*
 * Checks the report tab's JXC cards against seed orders, returns, stock and one stored receipt.
 * The seed's creation times are shifted first so they fall in the server's last-30-day window.
 * card scrolls the tab only downward, so the cards are visited in their top-to-bottom order. The
 * status card is removed partway through, which the later cards' positions then reflect. opened
 * taps a card to unfold its chart and returns the texts that chart draws. The static helpers are
 * shared with other report tests.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * The report tab's JXC cards, scrolled through from the top, each computed from what the server
 * stored over the last 30 days: the seed's two orders (9301 of Sunrise Mart, 120.5, waiting for its
 * order audit: green tea 4.5×5, orange juice 8×6, dish soap 12.5×4 and a free tea; 9302 of Harbour
 * Foods, 88, completed: orange juice 8×11), its two returns (24 and 8) and a confirmed receipt of
 * 88 on 9302. Goods cost their stock's cost price (tea 2.1, juice 5, soap 7); tea and juice are
 * Beverages, soap Household. Nothing was ordered in the 30 days before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JxcReportCardsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Scrolls down the report tab until the titled card shows whole, and returns it once its text of the id starts with the figure. */
    static View card(Activity report, String titleText, int id, String figure) throws Exception {
        ListView cards = report.findViewById(R.id.report_lsv);
        View title = null;
        // Makes up to 60 rounds, each waiting 500 ms for the title. When the title is missing it
        // scrolls a quarter of the list's height, so the tab is searched for about 30 s and 15
        // list heights.
        for (int i = 0; i < 60 && title == null; i++) {
            title = AppStart.waitFor(report, titleText, false, 500);
            if (title == null) {
                cards.scrollListBy(cards.getHeight() / 4);
            }
        }
        View card = AppStart.row(title);
        TextView text = card.findViewById(id);
        // Makes up to 40 frames until the text starts with the figure, is on screen, and the
        // card's bottom fits in the list. The card is returned even if this never holds, so the
        // caller's assertions report the mismatch.
        for (int i = 0; i < 40 && !(text.getText().toString().startsWith(figure) && AppStart.onScreen(text) && card.getBottom() <= cards.getHeight()); i++) {
            cards.scrollListBy(Math.max(0, card.getBottom() - cards.getHeight()));
            AppStart.frame(report);
        }
        AppStart.print(report);
        return card;
    }

    /**
     * Moves the seed's orders and returns (1 to 4 Dec 2026) by as many days as today lies after 16 Dec 2026,
     * so that they stay in the last 30 days on any date; returns the shift in milliseconds.
     */
    static long moveSeedOrders() {
        // Whole days from the fixed reference day to today, times 86,400,000 ms. Ten days later
        // gives 864,000,000; a day before the reference gives a negative shift.
        long shift = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 12, 16), java.time.LocalDate.now()) * 86400000L;
        com.google.gson.JsonObject enterprise = StubServer.store().enterprise("e100");
        // Both stored arrays are changed in place. A second call would add the shift again.
        for (String kind : new String[]{"orders", "returns"}) {
            for (com.google.gson.JsonElement order : enterprise.getAsJsonArray(kind)) {
                order.getAsJsonObject().addProperty("createdOn", order.getAsJsonObject().get("createdOn").getAsLong() + shift);
            }
        }
        return shift;
    }

    /** Taps the titled card, which opens its chart below it, and returns the texts that the chart draws where the user sees it. */
    static java.util.List<String> opened(Activity report, String titleText) throws Exception {
        ListView cards = report.findViewById(R.id.report_lsv);
        // The card is found by its title and waits until its title view itself shows that text.
        View card = card(report, titleText, R.id.firstpage_line_chart_title, titleText);
        card.findViewById(R.id.openview_top).performClick();
        View chart = card.findViewById(R.id.charthorizontalscrollview_lineview);
        // Advances a frame before each scroll, since the unfolded chart only gets its height after
        // layout. It stops once the chart is on screen and the card's bottom fits in the list.
        for (int i = 0; i < 40 && !(AppStart.onScreen(chart) && card.getBottom() <= cards.getHeight()); i++) {
            AppStart.frame(report);
            cards.scrollListBy(Math.max(0, card.getBottom() - cards.getHeight()));
        }
        assertTrue("the chart shows", AppStart.onScreen(chart));
        AppStart.print(report);
        return OrderReturnReportJobTest.drawn(chart);
    }

    static String shown(View card, int id) {
        // Newlines become spaces, so a figure over its label compares as one line, such as "2\n…"
        // → "2 …".
        return ((TextView) card.findViewById(id)).getText().toString().replace('\n', ' ');
    }

    @Test
    public void jxcCardsShowWhatTheStoredOrdersReturnsReceiptsAndStockCompute() throws Exception {
        // The shift runs before the tab opens, so the server's first load already sees the orders
        // inside the window.
        moveSeedOrders();
        StubServer.store().save("e100/psi:receipts", JsonParser.parseString("{\"orderId\": 9302, \"state\": 2, \"money\": 88}").getAsJsonObject());
        Activity report = ReportTabJobTest.reportTab();

        View orders = card(report, "dingdantongji", R.id.firstpage_line_chart_leftText1, "2");
        assertEquals("two orders, none in the 30 days before", "2 dingdanshumu bishangqi-", shown(orders, R.id.firstpage_line_chart_leftText1));
        assertEquals("of two customers", "2 kehushu bishangqi-", shown(orders, R.id.firstpage_line_chart_leftText2));
        // The orders' amounts: 120.5 + 88 = 208.5.
        assertEquals("120.5 + 88", "208.5", shown(orders, R.id.firstpage_line_chart_rightnumber));

        View returns = card(report, "tuidantongji", R.id.firstpage_line_chart_leftText1, "2");
        assertEquals("2 tuidanshu bishangqi-", shown(returns, R.id.firstpage_line_chart_leftText1));
        assertEquals("24 + 8", "32", shown(returns, R.id.firstpage_line_chart_rightnumber));

        View receipts = card(report, "shoukuantongji", R.id.firstpage_line_chart_leftText1, "88");
        assertEquals("the receipt on 9302", "88 yishoujine", shown(receipts, R.id.firstpage_line_chart_leftText1));
        assertEquals("9301 unpaid", "120.5 daishoujine", shown(receipts, R.id.firstpage_line_chart_leftText2));
        assertEquals("208.5", shown(receipts, R.id.firstpage_line_chart_rightnumber));

        View levels = card(report, "fenleikehudinghuozhanbi", R.id.firstpage_line_chart_leftText, "Retail");
        assertEquals("both customers are Retail", "Retail zuigaozhanbi 208.5", shown(levels, R.id.firstpage_line_chart_leftText));

        View category = card(report, "shangpinfenleixiaoshoutongji", R.id.firstpage_line_chart_leftText, "Beverages");
        // Beverages are tea 4.5×5 = 22.5 plus juice 8×6 + 8×11 = 136, giving 158.5. Household is
        // soap 12.5×4 = 50.
        assertEquals("the highest of the two categories", "Beverages zuigaoxiaoshoue 158.5", shown(category, R.id.firstpage_line_chart_leftText));
        assertEquals("the lowest", "Household zuidixiaoshoue 50", shown(category, R.id.firstpage_line_chart_rightText));

        View profit = card(report, "xiaoshoumaolitongji", R.id.firstpage_line_chart_leftText1, "208.5");
        assertEquals("the goods' prices times their numbers", "208.5 xiaoshoushouru", shown(profit, R.id.firstpage_line_chart_leftText1));
        // The cost is 12.6 + 85 + 28 = 125.6; tea counts six because the free one is included. The
        // profit is 208.5 − 125.6 = 82.9, and 82.9 / 208.5 = 39.76%.
        assertEquals("tea 6×2.1, juice 17×5, soap 4×7", "125.6 xiaoshouchengben", shown(profit, R.id.firstpage_line_chart_leftText2));
        assertEquals("82.9", shown(profit, R.id.firstpage_line_chart_rightnumber));
        assertEquals("maoli[39.76%]", shown(profit, R.id.firstpage_line_chart_righttext));

        View perOrder = card(report, "kedajiafenxi", R.id.firstpage_line_chart_leftText1, "104.25");
        // 208.5 / 2 = 104.25, and two orders from two customers gives 1 per customer.
        assertEquals("208.5 over two orders", "104.25 bidanjia", shown(perOrder, R.id.firstpage_line_chart_leftText1));
        assertEquals("one order per customer", "1 kehupingjundingdanliang", shown(perOrder, R.id.firstpage_line_chart_leftText2));
        assertEquals("208.5 over two customers", "104.25", shown(perOrder, R.id.firstpage_line_chart_rightnumber));

        View costs = card(report, "shangpinshoufahuizong", R.id.firstpage_line_chart_rightText1, "620");
        // 315 + 200 + 105 = 620.
        assertEquals("the stock now at cost: tea 150×2.1, juice 40×5, soap 15×7", "620 qimochengbenzongjine", shown(costs, R.id.firstpage_line_chart_rightText1));
        assertEquals("the stock-ins at cost", "477 rukuchengbenzongjine", shown(costs, R.id.firstpage_line_chart_leftText2));
        assertEquals("the stock-outs at cost", "46.8 chukuchengbenzongjine", shown(costs, R.id.firstpage_line_chart_rightText2));
        // 620 − 477 + 46.8 = 189.8.
        assertEquals("620 - 477 + 46.8", "189.8 qichuchengbenzongjine", shown(costs, R.id.firstpage_line_chart_leftText1));

        View statuses = card(report, "dingdanchulizhuangtai", R.id.firstpage_line_chart_leftText1, "1");
        assertEquals("9302", "1笔 yiwancheng", shown(statuses, R.id.firstpage_line_chart_leftText1));
        // One completed order out of two gives 50%.
        assertEquals("50% wanchenglv", shown(statuses, R.id.firstpage_line_chart_rightText1));
        assertEquals("9301", "1笔 daidingdanshenhe >", shown(statuses, R.id.firstpage_line_chart_leftText2));
        assertEquals("0笔 daicaiwushenhe >", shown(statuses, R.id.firstpage_line_chart_leftText3));
        // the status card is edited like the others: removed, it leaves the tab
        statuses.findViewById(R.id.card_remove).performClick();
        // One frame lets the list redraw without the removed card before the search for its title.
        AppStart.frame(report);
        assertNull(AppStart.find(report.findViewById(R.id.report_lsv), "dingdanchulizhuangtai"));

        // The chart draws the amounts over the bars first, then the names shortened to four
        // characters with an ellipsis.
        assertEquals("each customer's amount over its bar: Sunrise Mart's 9301, Harbour Foods' 9302", "[120.5, 88, Sunr…, Harb…]", opened(report, "kehudinghuopaihangbang").toString());
        View goods = card(report, "shangpinxiaoshoutongji", R.id.firstpage_line_chart_leftText1, "3");
        assertEquals("tea, juice and soap", "3 xiaoshoushangpinzhong", shown(goods, R.id.firstpage_line_chart_leftText1));
        assertEquals("22.5 + 136 + 50", "208.5 leijidinghuojine(yuan)", shown(goods, R.id.firstpage_line_chart_leftText2));
        // 136 for juice, 50 for soap, 22.5 for tea, in descending order, matching 158.5 + 50 =
        // 208.5.
        assertEquals("each goods' amount over its bar, the most first", "[136, 50, 22.5, Oran…, Dish…, Gree…]", opened(report, "shangpinxiaoshoutongji").toString());
    }
}
