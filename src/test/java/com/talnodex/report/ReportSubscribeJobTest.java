/*
 * Checks subscribing to a report from the report tab's add button. The test picks the new customer
 * report from the available grid and chooses the level Gold in the dialog. It checks that the
 * report joins the subscribed grid with type "3". It then leaves the screen and polls the stub
 * store until the user's settings hold the subscription. It then hands the screen's result back to
 * the report tab by hand, scrolls until a card naming Gold shows, and checks that the card counts
 * only the customer of that level. The customer level L1 is stored once the server has started.
 */
package com.talnodex.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.talnodex.AppStart;
import com.talnodex.exreport.view.ReportSubscribeActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.FirstPageItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The report subscription, from the report tab's add button: the new customer report, not yet
 * subscribed, is tapped and its level Gold chosen; it is listed with the subscribed ones, and
 * stored with the user's settings on the server when the screen is left; back on the report tab,
 * its card counts yesterday's new Gold customer and not the other new one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportSubscribeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        StubServer.store().save("e100/customer:CustomerLevel", com.google.gson.JsonParser.parseString("{\"code\": \"L1\", \"name\": \"Gold\", \"orderNo\": 0}").getAsJsonObject());
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void subscribedReportIsStoredAndShownOnTheReportTab() throws Exception {
        long yesterday = System.currentTimeMillis() - ReportTabJobTest.DAY;
        // Both customers are new as of yesterday, but only c1 has the level L1, so the card must
        // count 1, not 2.
        NewCustomerReportJobTest.customer("c1", "L1", yesterday);
        NewCustomerReportJobTest.customer("c2", null, yesterday);
        Activity tab = ReportTabJobTest.reportTab();
        AppStart.frame(tab);
        tab.findViewById(R.id.imageview_subscribe).performClick();
        Activity subscribe = AppStart.next(tab, ReportSubscribeActivity.class, 10000);
        AppStart.frame(subscribe);
        GridView available = subscribe.findViewById(R.id.report_can_be_subscribed_gridview);
        String title = com.talnodex.ResourceHelper.getString2(R.string.xinzengkehutongji);
        GridView subscribed = subscribe.findViewById(R.id.report_subscribed_gridview);
        // The count is taken before the tap, so the new report is expected at index `before`.
        int before = subscribed.getAdapter().getCount();
        AppStart.find(available, title).performClick();
        // Tapping a report that takes a level opens a dialog, and the dialog's list is read from
        // the most recent dialog.
        android.app.Dialog levels = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView choices = levels.findViewById(R.id.lvData);
        AppStart.frame(subscribe);
        AppStart.tapRow(AppStart.find(choices, "Gold"));
        AppStart.frame(subscribe);
        AppStart.print(subscribe);
        assertEquals("listed with the subscribed ones", before + 1, subscribed.getAdapter().getCount());
        // Type "3" matches the formType that must appear in the stored settings below.
        assertEquals("3", ((FirstPageItem) subscribed.getAdapter().getItem(before)).getType());
        // Leaving the screen is what sends the settings to the server, so the store is read only
        // afterwards.
        subscribe.findViewById(R.id.top_left_text).performClick();
        String stored = null;
        // The loop polls for up to 30 s and runs a frame of the tab on each pass until a
        // ClientManager record exists. It then reads clientData from the first record.
        for (long end = System.currentTimeMillis() + 30000; stored == null && System.currentTimeMillis() < end; AppStart.frame(tab)) {
            com.google.gson.JsonArray settings = StubServer.store().list("e100/client:ClientManager", null);
            stored = settings.size() == 0 ? null : settings.get(0).getAsJsonObject().get("clientData").getAsString();
        }
        assertNotNull("the settings are stored", stored);
        // clientData holds JSON with escaped quotes, so \" is turned into " before searching. The
        // stored text is the failure message.
        assertTrue(stored, stored.replace("\\\"", "\"").contains("{\"formType\":\"3\",\"levelCode\":\"L1\"}"));
        // Android hands the subscribe screen's result (102) back to the report tab, which rebuilds its cards
        org.robolectric.Shadows.shadowOf(tab).receiveResult(subscribe.getIntent(), org.robolectric.Shadows.shadowOf(subscribe).getResultCode(), null);
        android.widget.ListView cards = tab.findViewById(R.id.report_lsv);
        View card = null;
        // The loop makes up to 60 tries of 500 ms each. After each miss it scrolls a quarter of
        // the list's height, since the new card may lie below the visible cards.
        for (int i = 0; i < 60 && card == null; i++) {
            card = AppStart.waitFor(tab, "Gold", true, 500);
            if (card == null) {
                cards.scrollListBy(cards.getHeight() / 4);
            }
        }
        assertNotNull("the report tab shows the subscribed card", card);
        // The found text is replaced by its list row, so the row's bounds can be used for
        // scrolling.
        card = AppStart.row(card);
        // This scrolls just enough to show the row's bottom. For example, a bottom of 700 in a
        // 600-high list scrolls 100; a row that already fits scrolls 0.
        cards.scrollListBy(Math.max(0, card.getBottom() - cards.getHeight()));
        AppStart.frame(tab);
        AppStart.print(tab);
        assertEquals("xinzengkehu newGold)", ((android.widget.TextView) card.findViewById(R.id.firstpage_line_chart_title)).getText().toString());
        // Only c1, yesterday's new customer at level Gold, is counted.
        assertEquals("yesterday's new Gold customer, not the other one", "1", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
    }
}
