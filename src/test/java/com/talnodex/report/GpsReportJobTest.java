/*
 * Checks the GPS report that the home tab's location card opens, using locations, a fence and a
 * visit stored on the stub server before sign-in. emp1 is located every ten minutes from minute
 * 540 up to now. emp2 is located once inside the fence square and twice outside it. emp1 also has
 * a visit that started an hour ago. After sign-in the test taps the card and waits for the chart.
 * It checks the day view's three point counts, then emp1's row in the table view, then emp1's
 * not-located share for this week. That week share is compared against every value the passing
 * clock can give while the test runs.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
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
 * The GPS report from the home tab's location card, at midday: Li Ming located every ten minutes
 * since nine and visited a customer today, Wang Fang located twice outside her warehouse fence
 * after nine, Chen Jie never located.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GpsReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The zone is set before the server starts. The minute arithmetic below assumes the
        // current time is past minute 540, as the class comment's midday implies.
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void gpsReportCountsTodaysEmployeesAndTheirLocatedMinutes() throws Exception {
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_LOCATION\", \"name\": \"Location distribution\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        StubServer.store().save("e100/electricalFense:Fense", JsonParser.parseString("{\"name\": \"Warehouse\", \"type\": \"1\", "
                + "\"areaCoordinates\": [[116.50, 39.80], [116.52, 39.80], [116.52, 39.82], [116.50, 39.82]], \"members\": [{\"employeeCode\": \"emp2\"}]}").getAsJsonObject());
        // Minutes since midnight from the local clock. At 12:00 this is 720, so the loop stores 19
        // locations: 540, 550, and so on up to 720.
        int now = java.time.LocalTime.now().toSecondOfDay() / 60;
        for (int minute = 540; minute <= now; minute += 10) {
            ElectricFenceReportJobTest.location("emp1", minute, 39.90, 116.40);
        }
        // The fence lists its corners as longitude then latitude, spanning 116.50–116.52 by
        // 39.80–39.82. Here latitude comes first: 39.81/116.51 falls inside the square, and the
        // two later points at 39.85/116.55 fall outside it.
        ElectricFenceReportJobTest.location("emp2", 540, 39.81, 116.51);
        ElectricFenceReportJobTest.location("emp2", 550, 39.85, 116.55);
        ElectricFenceReportJobTest.location("emp2", 560, 39.85, 116.55);
        JsonObject visit = JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\", \"executor\": [{\"empCode\": \"emp1\"}],"
                + " \"customer\": [{\"custCode\": \"c1\"}]}").getAsJsonObject();
        // The start time is stored as a string of epoch milliseconds, one hour before now, so the
        // visit falls on today.
        visit.addProperty("startTime", String.valueOf(System.currentTimeMillis() - 3600000));
        StubServer.store().save("e100/schedule:ExeSchedule", visit);

        Activity main = AppStart.signInToMain();
        View base = homeReportCard(main);
        AppStart.print(main);
        assertNotNull("the home tab shows the location card", base);
        base.performClick();
        Activity report = AppStart.next(main, GPSCollectChartActivity.class, 10000);
        View blue = null;
        // The chart's data arrives asynchronously. This loop advances frames every 100 ms for up
        // to 30 s until a view with the expected text exists, and leaves blue null on timeout.
        for (long end = System.currentTimeMillis() + 30000; blue == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            AppStart.frame(report);
            blue = AppStart.find(report.getWindow().getDecorView(), "landianlu50.00%");
        }
        AppStart.print(report);
        assertNotNull("Li Ming located all day, Wang Fang not, Chen Jie without work hours", blue);
        // The three counts are taken in the order red, blue, gray. Each is expected to be 1, one
        // per employee.
        assertEquals("today: one located without a visit, one visited, one never located", java.util.Arrays.asList("1", "1", "1"),
                java.util.Arrays.asList(shown(report, R.id.tv_redpoint_num), shown(report, R.id.tv_bluepoint_num), shown(report, R.id.tv_graypoint_num)));

        AppStart.tap(report, R.id.rl_sift_type);
        AppStart.waitFor(report, "tongjibiao", false, 5000).performClick();
        // The row's texts are the name followed by the three shares, in the order given by the
        // assertion message.
        assertEquals("not located, located, outside the fence", java.util.Arrays.asList("Li Ming", "0.00%", "100.00%", "0.00%"), row(report, "Li Ming"));
        AppStart.print(report);

        // Days since Monday: 0 on Monday, 2 on Wednesday.
        long monday = java.time.LocalDate.now().getDayOfWeek().getValue() - 1;
        // Work minutes today measured from minute 540, taken before the week view reloads. At
        // 12:00 this is 180.
        int before = java.time.LocalTime.now().toSecondOfDay() / 60 - 540;
        AppStart.tap(report, R.id.rl_sift_time);
        AppStart.tapRow(AppStart.waitFor(report, "benzhou", false, 5000));
        java.util.List<String> week = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            AppStart.frame(report);
            week = row(report, "Li Ming");
            // The loop breaks once the row has cells and its share has left 0.00%. On Monday it
            // breaks at once, because 0.00% is then the expected value.
            if (week.size() > 1 && (!week.get(1).equals("0.00%") || monday == 0)) { // empty while the list reloads
                break;
            }
        }
        AppStart.print(report);
        java.util.List<String> expected = new java.util.ArrayList<>();
        // Each earlier day counts 540 unlocated minutes, over those minutes plus today's work. On
        // Wednesday at 12:00 this is percent(1080, 1260) = 85.71%. One value is added per minute
        // from before to now, so a minute passing during the reload still matches.
        for (int work = before; work <= java.time.LocalTime.now().toSecondOfDay() / 60 - 540; work++) {
            expected.add(percent(540 * monday, 540 * monday + work));
        }
        assertTrue("this week Li Ming was not located on the days before today: " + week + " " + expected, expected.contains(week.get(1)));
    }

    /** The home tab's report card (of the home page setting's report), once it shows, else null. */
    static View homeReportCard(Activity main) throws InterruptedException {
        // Taps the home tab, then polls every 100 ms for up to 30 s for base_layout. A view that
        // exists but is off screen is treated as not shown yet, and null is returned if it never
        // shows.
        main.findViewById(R.id.main_tab_home).performClick();
        View base = null;
        for (long end = System.currentTimeMillis() + 30000; base == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            AppStart.frame(main);
            base = main.findViewById(R.id.base_layout);
            base = base != null && AppStart.onScreen(base) ? base : null;
        }
        return base;
    }

    private static String shown(Activity screen, int id) {
        return ReportTabJobTest.shown(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the shown table row that names the employee. */
    private static java.util.List<String> row(Activity report, String name) throws Exception {
        View row = AppStart.row(AppStart.waitFor(report, name, false, 10000));
        // the report's words above the table leave the list less room than the row: the user scrolls its end into view
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        // Scrolls only by the amount the row's bottom overhangs the list. Math.max keeps this at
        // zero when the row already fits, so the list never scrolls up.
        list.scrollListBy(Math.max(0, row.getBottom() - list.getHeight()));
        AppStart.frame(report);
        return AppStart.texts(row);
    }

    private static String percent(long part, long whole) {
        // part × 100 / whole, rounded half up to two decimals, with a percent sign appended. For
        // example, (1, 3) gives 33.33%, and a whole of zero throws ArithmeticException.
        return new java.math.BigDecimal(part * 100).divide(new java.math.BigDecimal(whole), 2, java.math.RoundingMode.HALF_UP).toPlainString() + "%";
    }
}
