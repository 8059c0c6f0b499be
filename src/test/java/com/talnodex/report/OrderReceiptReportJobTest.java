/*
 * Checks the receipt report that the receipt card opens. The setup shifts the seed orders and
 * stores a confirmed receipt of 88 on 9302. The test checks the summed row and reads the table
 * from FormView's private data through reflection. It then narrows the list by pay status, resets
 * the status, and narrows it again by a keyword search. It searches areas in the filter's area
 * picker, then shares the screen from the menu and checks that a non-empty picture file is handed
 * to the share screen.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.mgm.jdy.R;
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
 * The receipt report, from the report tab's receipt card: the seed's orders 9301 (Sunrise Mart,
 * 120.5, unpaid) and 9302 (Harbour Foods, 88) with a confirmed receipt of 88 on 9302. The report
 * sums 208.5 receivable, 88 received and 120.5 due and lists both orders, newest first; the pay
 * status "not all paid" keeps 9301 alone, and a search for "Harbour" with all statuses 9302; the
 * menu shares a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderReceiptReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The table as it is drawn: the order numbers, then each row's cells. */
    static String table(Activity report) throws Exception {
        // Reads the private field data from both FormView instances, the left order numbers and
        // the cells, and joins their string forms. Renaming the field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field data = FormView.class.getDeclaredField("data");
        data.setAccessible(true);
        return data.get(report.findViewById(R.id.leftTitle)) + " " + data.get(report.findViewById(R.id.myTable));
    }

    @Test
    public void receiptReportSumsAndListsTheOrdersByPayStatusAndSearch() throws Exception {
        long shift = JxcReportCardsJobTest.moveSeedOrders();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The expected times add the same shift that moveSeedOrders applied to the seed's times.
        // They are formatted in the JVM's default zone.
        String sunrise = format.format(1796083200000L + shift);
        String harbour = format.format(1796169600000L + shift);
        StubServer.store().save("e100/psi:receipts", JsonParser.parseString("{\"orderId\": 9302, \"state\": 2, \"money\": 88}").getAsJsonObject());
        Activity tab = ReportTabJobTest.reportTab();
        JxcReportCardsJobTest.card(tab, "shoukuantongji", R.id.firstpage_line_chart_leftText1, "88");
        Activity report = ReportTabJobTest.openChart(tab, "shoukuantongji", R.id.barView_firstpage, OrderReceiptActivity.class);
        assertNotNull("the report sums what is due", AppStart.waitFor(report, "120.50yuan", true, 30000));
        AppStart.print(report);
        assertEquals("[208.50yuan yingshoujine, 88.00yuan yishoujine, 120.50yuan daishoujine]", AppStart.texts(report.findViewById(R.id.row_view1)).toString().replace('\n', ' '));
        // 9302's row comes before 9301's, which is newest first. Each row's last two cells are the
        // received and the due amounts.
        assertEquals("[[DH20261202002], [DH20261201001]] [[" + harbour + ", Harbour Foods, 88, 0, 88, 88, 0], [" + sunrise + ", Sunrise Mart, 120.5, 0, 120.5, 0, 120.5]]", table(report));
        report.findViewById(R.id.rl_sift_state).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "weiquanbufukuan", false, 10000));
        // A received sum of 0.00 shows the reload finished, since only the unpaid 9301 is left.
        assertNotNull(AppStart.waitFor(report, "0.00yuan\nyishoujine", false, 10000));
        assertEquals("[[DH20261201001]] [[" + sunrise + ", Sunrise Mart, 120.5, 0, 120.5, 0, 120.5]]", table(report));
        report.findViewById(R.id.rl_sift_state).performClick();
        AppStart.tapRow(AppStart.waitFor(report, "quanbufukuanzhangtai", false, 10000));
        // Resets to all statuses first, so the search is the only filter on what follows.
        assertNotNull("all orders again", AppStart.waitFor(report, "208.50yuan\nyingshoujine", false, 10000));
        EditText keyword = report.findViewById(R.id.et_keyword);
        assertTrue("the field takes the tap", keyword.requestFocus());
        org.robolectric.Shadows.shadowOf(report).setCurrentFocus(keyword); // the window's focus, which Robolectric keeps apart
        keyword.setText("Harbour");
        // Fires the search action as the keyboard's search key does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A due sum of 0.00 means only the paid 9302 is left.
        assertNotNull(AppStart.waitFor(report, "0.00yuan\ndaishoujine", false, 10000));
        AppStart.print(report);
        assertEquals("[[DH20261202002]] [[" + harbour + ", Harbour Foods, 88, 0, 88, 88, 0]]", table(report));

        // the filter's area picker: a second search lists its own matches alone
        AppStart.tap(report, R.id.rl_sift_sift);
        Activity panel = AppStart.open(AppStart.nextStarted(report, 10000));
        ((View) AppStart.waitFor(panel, "quyu", false, 10000).getParent()).performClick();
        Activity areas = AppStart.next(panel, AreaChooseActivity.class, 10000);
        assertNotNull(AppStart.waitFor(areas, "上海市", false, 10000));
        AppStart.type(areas, R.id.et_search, "市");
        // Polls up to 40 times, 250 ms each, until the results include one expected name. The next
        // assertion then checks the other expected name is listed too.
        for (int i = 0; i < 40 && !AppStart.texts(areas.findViewById(R.id.fl_search_content)).contains("上海市"); i++) {
            AppStart.nextStarted(areas, 250);
        }
        assertTrue(AppStart.texts(areas.findViewById(R.id.fl_search_content)).contains("北京市"));
        AppStart.type(areas, R.id.et_search, "上海");
        // Waits for the narrower query's results to fill. The assertion then requires exactly one
        // match.
        for (int i = 0; i < 40 && AppStart.texts(areas.findViewById(R.id.fl_search_content)).isEmpty(); i++) {
            AppStart.nextStarted(areas, 250);
        }
        AppStart.print(areas);
        assertEquals("[上海市]", AppStart.texts(areas.findViewById(R.id.fl_search_content)).toString());

        // the menu's share: the screen's picture is written, then the share screen opens with it
        AppStart.tap(report, R.id.iv_menu_pop);
        android.content.Intent share = AppStart.nextStarted(report, 10000);
        assertEquals(com.talnodex.im.share.ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent's file_path extra must name a file that was written and is not empty.
        assertTrue("the picture is written", new java.io.File(share.getStringExtra("file_path")).length() > 0);
    }
}
