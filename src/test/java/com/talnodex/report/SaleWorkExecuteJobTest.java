package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.saleworkexecute.SaleWorkExecuteActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The sales work execution report, from its card on the home tab: today Li Ming and Wang Fang
 * each got a new customer, Li Ming called two customers and visited one, Wang Fang called one and
 * wrote another follow-up; the card counts the enterprise's visits, calls and new customers of
 * today, and the report's table the work of the last 30 days of each department (Support got its
 * Quay Shop after the card was read), from the Sales row, of each of its members, and, with Support
 * picked in the department filter, of Support.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaleWorkExecuteJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A follow-up record of the employee by its method (1 visit, 2 call, 3 other), as the app's follow-up form stores it. */
    static void followUp(String empCode, String method) {
        JsonObject record = new JsonObject();
        record.addProperty("type", method);
        record.addProperty("title", "Follow-up");
        record.addProperty("empCode", empCode);
        StubServer.store().save("e100/customer:FollowRecord", record);
    }

    /** A customer of the Sales department that the employee follows, stored now, as the app's new customer form stores it. */
    static void customer(String name, String empCode) {
        JsonObject customer = JsonParser.parseString("{\"deptCode\": \"d2\", \"followUp\": [{\"employeeCode\": \"" + empCode + "\"}]}").getAsJsonObject();
        customer.addProperty("name", name);
        StubServer.store().save("e100/customer:Customer", customer);
    }

    /** The report's table scrolled into view, and its rows as shown: each row's name and its four counts. */
    static String table(Activity report) {
        ListView names = report.findViewById(R.id.lv_left_title);
        for (int i = 0; i < 100 && (names.getAdapter().getCount() < 2 || names.getChildCount() < names.getAdapter().getCount()); i++) {
            AppStart.waitFor(report, "\u0000", false, 50);
        }
        android.support.v4.widget.NestedScrollView screen = report.findViewById(R.id.nested_scroll_view);
        screen.scrollTo(0, ((View) report.findViewById(R.id.corner).getParent()).getTop());
        AppStart.waitFor(report, "\u0000", false, 200);
        ListView counts = report.findViewById(R.id.lv_content);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.getChildCount(); i++) {
            rows.append(AppStart.texts(names.getChildAt(i))).append(AppStart.texts(counts.getChildAt(i))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void saleWorkReportCountsEachDepartmentsAndMembersWork() throws Exception {
        customer("Harbour Foods", "emp1");
        customer("Lucky Mart", "emp2");
        followUp("emp1", "2");
        followUp("emp1", "2");
        followUp("emp1", "1");
        followUp("emp2", "2");
        followUp("emp2", "3");
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_HQT_SALE_WORK_EXECUTION\", \"name\": \"Sales work\", \"isValid\": \"1\"}],"
                + " \"modules\": [{\"code\": \"M_ATTENDANCE\", \"name\": \"Attendance\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Sales work today", false, 30000);
        assertNotNull("the home tab shows the subscribed report", title);
        View card = (View) title.getParent();
        AppStart.print(main);
        assertEquals("today's visits", "1times\nVisits", ((TextView) card.findViewById(R.id.tv_middle_left)).getText().toString());
        assertEquals("today's calls", "3", ((TextView) card.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals("today's new customers", "2customers\nNew customers", ((TextView) card.findViewById(R.id.tv_middle_right)).getText().toString());
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"name\": \"Quay Shop\", \"deptCode\": \"d3\"}").getAsJsonObject());
        card.performClick();
        Activity report = AppStart.next(main, SaleWorkExecuteActivity.class, 10000);
        assertEquals("the last 30 days' new customers and visits: the enterprise's, then each department's",
                "[Demo Trading Co.][3, 1]\n[Sales][2, 1]\n[Support][1, 0]\n", table(report));
        ListView names = report.findViewById(R.id.lv_left_title);
        names.performItemClick(names.getChildAt(1), 1, names.getItemIdAtPosition(1));
        Activity sales = AppStart.next(report, SaleWorkExecuteActivity.class, 10000);
        assertEquals("the Sales department's members, most new customers first",
                "[Sales][2, 1]\n[Li Ming][1, 1]\n[Wang Fang][1, 0]\n[Chen Jie][0, 0]\n", table(sales));
        View content = sales.findViewById(R.id.ohsv_content);
        content.scrollTo(2 * ((ViewGroup) sales.findViewById(R.id.ll_topTitle)).getChildAt(0).getWidth(), 0);
        AppStart.print(sales);
        assertEquals("their calls and other follow-ups, scrolled to",
                "[Sales][3, 1]\n[Li Ming][2, 0]\n[Wang Fang][1, 1]\n[Chen Jie][0, 0]\n", table(sales));

        sales.findViewById(R.id.rl_sift_state).performClick();
        View support = AppStart.waitFor(sales, "Support", false, 10000);
        AppStart.print(sales);
        assertNotNull("the department filter lists the departments", support);
        ((android.widget.CheckBox) ((View) support.getParent()).findViewById(R.id.cb_sift_org_select)).setChecked(true);
        AppStart.tap(sales, R.id.btn_sift_confirm);
        assertNotNull("the filter reads the department", AppStart.waitFor(sales, "Support", false, 10000));
        content.scrollTo(0, 0);
        assertEquals("the Support department's new customer", "[Support][1, 0]\n", table(sales));
        AppStart.print(sales);
    }
}
