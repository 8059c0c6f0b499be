package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.saleworkexecute.SaleWorkExecuteActivity;
import com.talnodex.report.saleworkexecute.SaleWorkListActivity;
import com.talnodex.report.saleworkexecute.SaleWorkSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The records behind the sales work execution report's chart: today Li Ming and Wang Fang each got a
 * new customer of Sales; tapping Sales' bar of the departments' new customers lists both, by name,
 * with their followers, and the list's search finds the one whose name holds the typed words. Wang
 * Fang visited both and Li Ming called one: with the visits picked as the work type, Sales' bar lists
 * the two visits, the newest first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaleWorkListJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps the chart's first bar that a tap hits, from left to right, and returns the screen that it opens. */
    static void tapFirstBar(Activity report, View chart) throws Exception {
        java.lang.reflect.Field height = chart.getClass().getDeclaredField("chartHeight");
        height.setAccessible(true);
        float y = height.getInt(chart) - 2;
        for (int i = 0; i < 200 && shadowOf(report).peekNextStartedActivity() == null; i++) {
            AppStart.waitFor(report, "\u0000", false, 20);
            for (int x = 0; x < chart.getWidth() && shadowOf(report).peekNextStartedActivity() == null; x += 4) {
                long now = SystemClock.uptimeMillis();
                chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** A follow-up record of the employee on the customer by its method (1 visit, 2 call), as the app's follow-up form stores it. */
    static void followUp(String empCode, String customerCode, String method, String title) {
        JsonObject record = new JsonObject();
        record.addProperty("type", method);
        record.addProperty("title", title);
        record.addProperty("customerCode", customerCode);
        record.addProperty("empCode", empCode);
        StubServer.store().save("e100/customer:FollowRecord", record);
    }

    @Test
    public void departmentsBarListsItsNewCustomersAndSearchesThem() throws Exception {
        SaleWorkExecuteJobTest.customer("Lucky Mart", "emp2");
        SaleWorkExecuteJobTest.customer("Harbour Foods", "emp1");
        for (JsonElement stored : StubServer.store().list("e100/customer:Customer", null)) {
            JsonObject customer = stored.getAsJsonObject();
            customer.addProperty("code", "c" + customer.get("id").getAsString());
            StubServer.store().save("e100/customer:Customer", customer);
            followUp("emp2", "c" + customer.get("id").getAsString(), "1", "Visit " + customer.get("name").getAsString());
            Thread.sleep(10); // the next one is newer
        }
        followUp("emp1", "c" + StubServer.store().list("e100/customer:Customer", null).get(0).getAsJsonObject().get("id").getAsString(), "2", "Price call");
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_HQT_SALE_WORK_EXECUTION\", \"name\": \"Sales work\", \"isValid\": \"1\"}],"
                + " \"modules\": [{\"code\": \"M_ATTENDANCE\", \"name\": \"Attendance\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Sales work today", false, 30000);
        assertNotNull("the home tab shows the subscribed report", title);
        ((View) title.getParent()).performClick();
        Activity report = AppStart.next(main, SaleWorkExecuteActivity.class, 10000);

        tapFirstBar(report, report.findViewById(R.id.execute_bar_view));
        Activity list = AppStart.next(report, SaleWorkListActivity.class, 10000);
        assertNotNull("the list shows the department's new customers", AppStart.waitFor(list, "Lucky Mart", false, 10000));
        AppStart.print(list);
        assertEquals("the bar's count", "xinzengkehu:2", ((TextView) list.findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("the department", "Sales", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("its new customers by name, with their followers and no address",
                "[Harbour Foods, Li Ming, weitianxiedizhi, Lucky Mart, Wang Fang, weitianxiedizhi]", AppStart.texts(list.findViewById(R.id.fl_list_container)).toString());

        AppStart.tap(list, R.id.ll_search);
        Activity search = AppStart.next(list, SaleWorkSearchActivity.class, 10000);
        AppStart.type(search, R.id.et_search_bar_keyword, "Harbour");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the search finds the customer", AppStart.waitFor(search, "Harbour Foods", false, 10000));
        AppStart.print(search);
        assertEquals("only the customer whose name holds the words", "[Harbour Foods, Li Ming, weitianxiedizhi]",
                AppStart.texts(search.findViewById(R.id.fl_list_container)).toString());

        search.finish();
        list.finish();
        report.findViewById(R.id.rl_sift_sift).performClick();
        View visitCount = null;
        for (int i = 0; i < 100 && visitCount == null; i++) {
            AppStart.frame(report);
            visitCount = AppStart.find(report.findViewById(R.id.popFragment), "baifangliang");
        }
        AppStart.tapRow(visitCount);
        assertNotNull(AppStart.waitFor(report, "baifangliang", false, 10000));
        AppStart.print(report);
        tapFirstBar(report, report.findViewById(R.id.execute_bar_view));
        Activity visits = AppStart.next(report, SaleWorkListActivity.class, 10000);
        assertNotNull("the department's visits", AppStart.waitFor(visits, "Lucky Mart", false, 10000));
        AppStart.print(visits);
        assertEquals("the bar's count", "xinzengbaifang:2", ((TextView) visits.findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("Wang Fang's visits of today, the newest first, and not Li Ming's call",
                "[Harbour Foods, genjinjilu-baifang, today, Wang Fang, Lucky Mart, genjinjilu-baifang, today, Wang Fang]",
                AppStart.texts(visits.findViewById(R.id.fl_list_container)).toString()
                        .replaceAll(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " \\d\\d:\\d\\d", "today"));
    }
}
