/*
 * Drives the trajectory report end to end against StubServer. The test seeds location records for
 * emp1 and emp2 and opens the report from its card on the report tab. From there it walks on to
 * the work-status map, one employee's trajectory detail and that employee's trajectory history,
 * checking counts and durations at each step. The server is started once for the class and stopped
 * after it. Durations are checked against the minute of day read at the start of the test. A
 * second reading, taken after the screens have loaded, is also accepted, so a minute boundary
 * crossed during the test does not fail it.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;
import java.util.Arrays;

/**
 * The trajectory report, from the report tab's trajectory card, at midday: Li Ming and Wang Fang
 * work 9:00 to 18:00 (their attendance group's day shift), Chen Jie has no work hours. Li Ming was
 * located every ten minutes since nine, Wang Fang at 9:00, 9:10 and 11:00. The card and the report
 * count one employee online (Li Ming), one out of contact (Wang Fang) and one outside work time;
 * Li Ming's trajectory is normal, online all morning, and Wang Fang's lacks all but ten minutes.
 * The report's work-status map lists Li Ming online, Wang Fang offline since 9:10 and Chen Jie
 * outside work hours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrajectoryReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before startServer. The seeding loop in the test adds emp1's records from minute
        // 540 up to the current minute, so it seeds nothing unless the clock is past that minute.
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The stack bar's labels of the list row that shows the name. */
    static String labels(Activity report, String name) throws Exception {
        // Reads the bar's private labels field by reflection, because the assertions compare its
        // string form, such as "[stackbar label online:…]", rather than anything drawn on screen.
        java.lang.reflect.Field labels = com.talnodex.report.view.StackBarViewII.class.getDeclaredField("labels");
        labels.setAccessible(true);
        // Waits up to ten seconds for the name, climbs to its list row and reads that row's stack
        // bar. String.valueOf turns a null field value into "null" instead of throwing.
        return String.valueOf(labels.get(AppStart.row(AppStart.waitFor(report, name, false, 10000)).findViewById(R.id.stackbar)));
    }

    /** Draws the screen as the device does while the pager scrolls to the selected tab's page. */
    static void frames(Activity screen) {
        // A fixed count of twenty frames lets the pager's scroll run on before the next lookup on
        // the selected page.
        for (int i = 0; i < 20; i++) {
            AppStart.frame(screen);
        }
    }

    @Test
    public void trajectoryReportMeasuresTodaysLocationsAgainstWorkHours() throws Exception {
        // Minute of the day, read once. At 12:00 it is 720, so the loop seeds emp1 at 540, 550, …,
        // 720 (19 records), and the expected durations become 720 - 540 = 180 and 720 - 550 = 170
        // minutes.
        int now = LocalTime.now().toSecondOfDay() / 60;
        // 540 is 9 × 60, and the step of 10 gives one record every ten minutes.
        for (int minute = 540; minute <= now; minute += 10) {
            ElectricFenceReportJobTest.location("emp1", minute, 39.90, 116.40);
        }
        // Two records at one place at 540 and 550, then one at another place at 660. Counting from
        // 550 is what makes emp2 out of contact.
        ElectricFenceReportJobTest.location("emp2", 540, 39.81, 116.51);
        ElectricFenceReportJobTest.location("emp2", 550, 39.81, 116.51);
        ElectricFenceReportJobTest.location("emp2", 660, 39.82, 116.52);
        Activity tab = ReportTabJobTest.reportTab();
        String title = com.talnodex.ResourceHelper.getString2(R.string.yuangongdingweiguiji);
        View card = ReportTabJobTest.card(tab, title, "");
        AppStart.print(tab);
        // The card's right-hand number is the out-of-contact count, which here is emp2 alone.
        assertEquals("one out of contact", "1", ReportTabJobTest.shown(card, R.id.firstpage_line_chart_rightnumber));
        Activity report = ReportTabJobTest.openChart(tab, title, LocationTrajectoryActivity.class);
        // Thirty seconds covers the report's own load. The other two headings are on the same
        // screen, so five seconds each is enough.
        assertNotNull("the report shows its trajectories", AppStart.waitFor(report, "normal trajectory ( 1 )", false, 30000));
        assertNotNull(AppStart.waitFor(report, "lack trajectory ( 1 )", false, 5000));
        assertNotNull(AppStart.waitFor(report, "no trajectory ( 0 )", false, 5000));
        AppStart.print(report);
        // The three card numbers in order: online, out of contact, outside work time, one each.
        assertEquals("online, out of contact, outside work time", "[1, 1, 1]", Arrays.asList(ElectricFenceReportJobTest.shown(report, R.id.tv_cardnum_1),
                ElectricFenceReportJobTest.shown(report, R.id.tv_cardnum_2), ElectricFenceReportJobTest.shown(report, R.id.tv_cardnum_3)).toString());
        report.findViewById(R.id.rl_to_map).performClick();
        Activity map = AppStart.next(report, com.talnodex.report.empmap.EmpMapActivity.class, 10000);
        View online = AppStart.waitFor(map, "Li Ming", false, 30000);
        AppStart.print(map);
        assertNotNull("the work-status map opens on who is online: Li Ming", online);
        assertEquals("online, offline, outside work hours", "[1, 1, 1]", Arrays.asList(ElectricFenceReportJobTest.shown(map, R.id.tv_sheet1),
                ElectricFenceReportJobTest.shown(map, R.id.tv_sheet2), ElectricFenceReportJobTest.shown(map, R.id.tv_sheet3)).toString());
        // The second sheet lists those offline. Its page appears only after the pager scroll that
        // frames() drives.
        map.findViewById(R.id.ll_sheet2).performClick();
        frames(map);
        // The first getParent reaches the name's row and the second its container, where
        // tv_lost_time is looked up.
        View offline = (View) AppStart.waitFor(map, "Wang Fang", false, 10000).getParent().getParent();
        String lost = ReportTabJobTest.shown(offline, R.id.tv_lost_time);
        // Lost time counts from emp2's last record at minute 550; at 12:00 that is 170 minutes.
        assertTrue("Wang Fang offline all but 9:00 to 9:10: " + lost, lost.equals(DateUtils3.formatMinutes(now - 550)) || lost.equals(DateUtils3.formatMinutes(LocalTime.now().toSecondOfDay() / 60 - 550)));
        map.findViewById(R.id.ll_sheet3).performClick();
        frames(map);
        assertNotNull("Chen Jie has no work hours", AppStart.waitFor(map, "Chen Jie  Sales", false, 10000));
        AppStart.print(map);
        // Closing the map leaves the report, whose rows labels() reads next.
        map.finish();
        String liMing = labels(report, "Li Ming");
        // Second minute reading, taken after the screens have loaded, which gives the other
        // accepted duration.
        int later = LocalTime.now().toSecondOfDay() / 60;
        assertTrue("Li Ming online since nine: " + liMing, liMing.equals("[stackbar label online:" + DateUtils3.formatMinutes(now - 540) + "]")
                || liMing.equals("[stackbar label online:" + DateUtils3.formatMinutes(later - 540) + "]"));
        ((ViewPager) report.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The pager was switched without animation to its second page, which holds the lacking
        // trajectories where emp2's row is.
        String wangFang = labels(report, "Wang Fang");
        AppStart.print(report);
        assertTrue("Wang Fang out of contact all but 9:00 to 9:10: " + wangFang, wangFang.equals("[no connection time:" + DateUtils3.formatMinutes(now - 550) + "]")
                || wangFang.equals("[no connection time:" + DateUtils3.formatMinutes(later - 550) + "]"));
        // Tapping the row's container, not its text, opens that employee's trajectory detail.
        AppStart.row(AppStart.waitFor(report, "Wang Fang", false, 5000)).findViewById(R.id.ll_container).performClick();
        Activity detail = AppStart.next(report, com.talnodex.report.module.location.EmpTrajDetailActivity.class, 10000);
        // The summary begins with the distance between emp2's two places, from the record at 550
        // to the one at 660.
        View summary = AppStart.waitFor(detail, "1.40km", true, 10000);
        AppStart.print(detail);
        assertNotNull("Wang Fang's day: 1.40 km from 9:10 to 11:00, 10 minutes' stay, offline since 9:10", summary);
        // The pattern requires the distance, then the ten-minute stay from 540 to 550, then the
        // lost time under either minute reading.
        assertTrue(((android.widget.TextView) summary).getText().toString(), ((android.widget.TextView) summary).getText().toString().matches("1.40km.*"
                + DateUtils3.formatMinutes(10) + ".*(" + DateUtils3.formatMinutes(now - 550) + "|" + DateUtils3.formatMinutes(later - 550) + ")"));
        android.support.design.widget.TabLayout tabs = detail.findViewById(R.id.tabl_catogary);
        // Tab 1 is the timeline, and its page needs frames before its rows can be found.
        tabs.getTabAt(1).select();
        frames(detail);
        assertNotNull("the timeline: a stay from 9:00 to 9:10, then offline", AppStart.waitFor(detail, "Stay", false, 10000));
        assertNotNull(AppStart.waitFor(detail, "Offline", false, 5000));
        AppStart.print(detail);
        tabs.getTabAt(2).select();
        frames(detail);
        // Tab 2 is the location list. Waiting for the 11:00 row confirms the page has loaded
        // before all its texts are read.
        assertNotNull("the location list, the latest first", AppStart.waitFor(detail, "11:00", false, 10000));
        String list = AppStart.texts(detail.findViewById(R.id.ivp_fragments)).toString();
        // The order in the pattern checks that the newest record comes first: 11:00, then 09:10,
        // then 09:00.
        assertTrue(list, list.matches(".*11:00, 39.82, 116.52.*09:10, 39.81, 116.51.*09:00, 39.81, 116.51.*"));
        AppStart.print(detail);

        detail.findViewById(R.id.top_right_text).performClick();
        // top_right_text on the detail screen leads to the employee's trajectory history.
        Activity history = AppStart.next(detail, com.talnodex.report.module.location.PersonTracHistoryActivity.class, 10000);
        View today = AppStart.waitFor(history, com.talnodex.ResourceHelper.getString2(R.string.guijibuquan), false, 30000);
        AppStart.print(history);
        assertNotNull("her history: today lacking", today);
        assertTrue(AppStart.texts(AppStart.row(today)).toString(), AppStart.texts(AppStart.row(today)).containsAll(java.util.Arrays.asList(
                com.talnodex.ResourceHelper.getString2(R.string.jintian), "1.40km")));
        View top = history.getWindow().getDecorView();
        // On the 15th of a month the third count is 14, the days before today. On the 1st it is 0.
        assertEquals("this month: no normal day, today lacking, the days before without a trajectory", java.util.Arrays.asList("0", "1",
                String.valueOf(java.time.LocalDate.now().getDayOfMonth() - 1), "0"), java.util.Arrays.asList(ReportTabJobTest.shown(top, R.id.count_day1),
                ReportTabJobTest.shown(top, R.id.count_day2), ReportTabJobTest.shown(top, R.id.count_day3), ReportTabJobTest.shown(top, R.id.count_day4)));
    }
}
