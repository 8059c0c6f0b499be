/*
 * Checks the newer attendance report, opened from the home card by its intent. It turns that
 * report on in the enterprise's settings and saves a subscription and one clock for emp1 before
 * signing in. It reads the rate, the count title and the state rows, scrolls to the four counts,
 * and opens the late list to check its row. Then it adds a late employee of another department and
 * checks that the late list's search under the department filter leaves that employee out. It ends
 * by sorting this week's list by the abnormal legend item. Every step reuses the one report
 * activity, so each filter choice carries into the steps after it.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.SignManageCategoryListActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;
import com.talnodex.report.module.sign.SignManageListSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The newer attendance statistics, of an enterprise whose settings turn the newer attendance on
 * (read at sign-in), from the home tab's attendance card at midday: of the attendance group's two
 * members Li Ming clocked in late and not yet out, Wang Fang not at all, and Chen Jie is in no
 * group; the report shows today's rate, the counts, and the employees per state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignManageV63ReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void todaysStatisticsCountTheMembersPerState() throws Exception {
        // The flag is set before the sign-in below, because it is read at sign-in.
        StubServer.store().enterprise("e100").getAsJsonObject("conf").addProperty("attendanceFlag", "1");
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_ATTENDANCD_STATIS\", \"name\": \"Attendance statistics\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        JsonObject clock = JsonParser.parseString("{\"empCode\": \"emp1\", \"clockType\": 1, \"clockResultType\": 1, \"clockLocationType\": 0}").getAsJsonObject();
        // The same instant is kept to build the expected on-duty time in the late list's row.
        long now = System.currentTimeMillis();
        clock.addProperty("clockOn", now);
        StubServer.store().save("e100/attend:Clock", clock);

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Attendance today", false, 30000);
        assertNotNull("the home tab shows the attendance card", title);
        ((View) title.getParent()).performClick();
        Intent open = AppStart.nextStarted(main, 10000);
        assertEquals(SignManageChartActivity.class.getName(), open.getComponent().getClassName());
        Activity report = AppStart.open(open);
        // One of the two members clocked, so the rate is 1 / 2 = 50.0%.
        View rate = AppStart.waitFor(report, "chuqinlu50.0%", false, 30000);
        AppStart.print(report);
        assertNotNull("one of the group's two members clocked", rate);
        View screen = report.getWindow().getDecorView();
        // The title gives the enterprise's three employees and the two of them who should clock.
        assertEquals("(qiyegongji3ren,yingkaoqin2ren)", ReportTabJobTest.shown(screen, R.id.card1_tv_title_2));
        assertEquals(java.util.Arrays.asList("chidao 1ren", "Li…"), AppStart.texts(AppStart.row(AppStart.find(screen, "chidao 1ren"))));
        assertEquals("Li Ming has not clocked out yet", java.util.Arrays.asList("shangweiqiantui 1ren", "Li…"),
                AppStart.texts(AppStart.row(AppStart.find(screen, "shangweiqiantui 1ren"))));
        assertEquals(java.util.Arrays.asList("wukaoqinjilu 1ren", "Wa…"), AppStart.texts(AppStart.row(AppStart.find(screen, "wukaoqinjilu 1ren"))));
        View counts = report.findViewById(R.id.tv_left_top_count);
        ((View) counts.getParent().getParent()).scrollTo(0, counts.getTop());
        AppStart.frame(report);
        AppStart.print(report);
        // The four counts: 2 members, 1 in no group, 1 with a clock, 1 without.
        assertEquals("the group's members", "2ren", ReportTabJobTest.shown(screen, R.id.tv_left_top_count));
        assertEquals("in no group", "1ren", ReportTabJobTest.shown(screen, R.id.tv_right_top_count));
        assertEquals("with a clock", "1ren", ReportTabJobTest.shown(screen, R.id.tv_left_left_top));
        assertEquals("without a clock", "1ren", ReportTabJobTest.shown(screen, R.id.tv_right_left_top));

        // the late row lists its employees with their clocks
        ((View) counts.getParent().getParent()).scrollTo(0, 0);
        // A frame after scrolling back lets the late row be found and tapped.
        AppStart.frame(report);
        AppStart.tapRow(AppStart.find(screen, "chidao 1ren"));
        Activity list = AppStart.next(report, SignManageCategoryListActivity.class, 10000);
        View name = AppStart.waitFor(list, "Li Ming", false, 20000);
        AppStart.print(list);
        assertNotNull("the late list names Li Ming", name);
        assertEquals(java.util.Arrays.asList("chidao | 1ren"), AppStart.texts(list.findViewById(R.id.categorydetail_title)));
        // Seconds and nanos are zeroed so the time reads as hours and minutes, e.g. "12:05".
        String time = java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneId.systemDefault()).toLocalTime().withSecond(0).withNano(0).toString();
        // The off-duty item has no time after it, because no clock-out was saved.
        assertEquals(java.util.Arrays.asList("Li Ming", "Sales", "On duty", time, "Late", "Off duty"), AppStart.texts(AppStart.row(name)));

        // with Sales picked, the late list's search keeps to Sales: Li Na of Support, late too,
        // is not found under "Li"
        JsonObject ent = StubServer.store().enterprise("e100");
        // emp8 is placed in department d3, so the Sales filter should exclude it.
        ent.getAsJsonArray("employees").add(JsonParser.parseString("{\"code\": \"emp8\", \"uid\": \"u8\", \"name\": \"Li Na\", \"deptCode\": \"d3\", \"activeState\": 1, \"status\": 0}"));
        // Joining the first attendance group makes emp8 one of the members the report checks.
        ent.getAsJsonArray("attendGroups").get(0).getAsJsonObject().getAsJsonArray("members").add("emp8");
        // The clock's employee code is switched to emp8 and saved, so emp8 is late at the same
        // time.
        clock.addProperty("empCode", "emp8");
        StubServer.store().save("e100/attend:Clock", clock);
        // The old list is closed first so the next late list opens from the filtered report.
        list.finish();
        AppStart.tap(report, R.id.rl_sift_dep);
        AppStart.waitFor(report, "Sales", false, 5000);
        report.findViewById(R.id.btn_sift_confirm).performClick();
        // The title now counts the department's employees instead of the enterprise's, still 3 and
        // 2.
        assertNotNull(AppStart.waitFor(report, "(bumengongji3ren,yingkaoqin2ren)", false, 20000));
        AppStart.tapRow(AppStart.find(screen, "chidao 1ren"));
        Activity salesLate = AppStart.next(report, SignManageCategoryListActivity.class, 10000);
        AppStart.waitFor(salesLate, "Li Ming", false, 20000);
        AppStart.tap(salesLate, R.id.search_iv);
        Activity search = AppStart.next(salesLate, SignManageListSearchActivity.class, 10000);
        AppStart.type(search, R.id.et_keyword, "Li");
        AppStart.tap(search, R.id.btn_search);
        assertNotNull(AppStart.waitFor(search, "Li Ming", false, 20000));
        // a row is taller than half the screen: the user scrolls the results to their end
        search.findViewById(R.id.categorydetail_recycler).scrollBy(0, 5000);
        AppStart.frame(search);
        AppStart.print(search);
        // emp8's name does not appear even after the results are scrolled to their end.
        assertNull("Li Na is of Support", AppStart.find(search.getWindow().getDecorView(), "Li Na"));

        // this week's employees sorted by the legend's abnormal item, ascending on the second tap:
        // Wang Fang, with no late day, before Li Ming
        salesLate.finish();
        // Both lists are closed so the time filter acts on the report itself.
        search.finish();
        AppStart.tap(report, R.id.rl_sift_time);
        View week = AppStart.waitFor(report, "benzhou", false, 5000);
        for (int i = 0; i < 8; i++) {
            AppStart.frame(report);
        }
        AppStart.tapRow(week);
        View abnormal = AppStart.waitFor(report, "yichangchuqin", false, 20000);
        ((View) abnormal.getParent()).performClick();
        ((View) abnormal.getParent()).performClick();
        // A frame is drawn so the list shows the sorted order before it is read.
        AppStart.frame(report);
        AppStart.print(report);
        java.util.List<String> rows = AppStart.texts(report.findViewById(R.id.employee_status_list));
        // If the second name were absent, its indexOf would be -1 and the check would fail, so
        // both names must be present.
        assertTrue(rows.toString(), rows.indexOf("Wa…") >= 0 && rows.indexOf("Wa…") < rows.indexOf("Li…"));
    }
}
