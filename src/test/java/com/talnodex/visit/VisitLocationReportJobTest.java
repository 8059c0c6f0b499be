/*
 * Checks the location report screen for three visits seeded straight into the stub server: two
 * finished and one still going on. After sign-in the test opens the visit tab. For each finished
 * visit it scrolls until the visit's row appears, opens its detail and waits for the start/end
 * record to be shown and enabled. It then opens the report and compares the duration, the start
 * and end texts, the customer and who ended it against values derived from the seeded times and
 * places. Next, the ongoing visit's report must show a ticking hh:mm:ss clock and an unfinished
 * end label. After recreate, the old clock view must stop changing. runClock supplies the time
 * that passes in both clock checks.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.locationreport.VisitLocationReportActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The location report of today's finished visits, opened from each visit's record on its detail:
 * how long the visit took, who started and ended it where, and at which customer; an ongoing
 * visit's report runs a clock while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitLocationReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // middayZone runs first, before the server starts and before any time below is read from
        // the clock.
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void eachFinishedVisitReportsItsTimeAndPlaces() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // now is floored to a whole minute; for example, 12:34:56.789 becomes 12:34:00.000, so the
        // stored start and end differ by exact minutes.
        long now = System.currentTimeMillis() / 60000 * 60000;
        // two visits done today: an hour at the harbour, 35 minutes at the bakery, each
        // started on the way, at the depot
        String[][] visits = {{"c-200", "Harbour Foods", "Quay Gate", "1 Harbour Road", "60"}, {"c-201", "Mill Bakery", "", "3 Mill Lane", "35"}};
        for (String[] v : visits) {
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"" + v[0] + "\", \"name\": \"" + v[1]
                    + "\", \"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.23\", \"locLongitude\": \"121.47\"}").getAsJsonObject());
            // The visit whose code ends in 0 ends 10 minutes before now and the other ends 90
            // minutes before; so the harbour visit runs from now-70 to now-10 and the bakery from
            // now-125 to now-90.
            long end = now - 60000L * (v[0].endsWith("0") ? 10 : 90);
            long start = end - 60000L * Integer.parseInt(v[4]);
            // Both finished visits start at this depot with an empty poiName, which is why the
            // start text checked below is the bare address.
            String depot = "{\"address\": \"9 Dock Street\", \"poiName\": \"\", \"latitude\": 31.22, \"longitude\": 121.46, \"distance\": 900}";
            String place = "{\"address\": \"" + v[3] + "\", \"poiName\": \"" + v[2] + "\", \"latitude\": 31.23, \"longitude\": 121.47, \"distance\": 20}";
            // endTime equals startTime, so a 60- or 35-minute duration on the report can only come
            // from the visitRecord happenTimes.
            JsonObject visit = StubServer.store().save("e100/schedule:ExeSchedule", JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\","
                    + "\"scheduleId\": \"\", \"name\": \"" + v[1] + "\", \"customer\": [{\"custCode\": \"" + v[0] + "\", \"name\": \"" + v[1] + "\"}],"
                    + "\"executor\": [{\"empCode\": \"emp1\", \"name\": \"Li Ming\", \"isRefuse\": \"2\"}], \"creator\": {\"empCode\": \"emp1\", \"name\": \"Li Ming\"},"
                    + "\"startTime\": \"" + start + "\", \"endTime\": \"" + start + "\", \"executeDate\": \"" + start + "\","
                    + "\"scheduleConfig\": {\"recordStartEndInfo\": \"2\"}, \"extend\": {\"visitStatus\": \"2\", \"isTemp\": \"1\"},"
                    + "\"visitRecord\": {\"startInfo\": {\"happenTime\": " + start + ", \"empCode\": \"emp1\", \"empName\": \"Li Ming\", \"poiInfo\": " + depot + "},"
                    + "\"endInfo\": {\"happenTime\": " + end + ", \"empCode\": \"emp1\", \"empName\": \"Li Ming\", \"poiInfo\": " + place + "}}}").getAsJsonObject());
            // The id the store returns on the saved object is copied into exeScheduleId, and the
            // record is saved again with it.
            visit.add("exeScheduleId", visit.get("id"));
            StubServer.store().save("e100/schedule:ExeSchedule", visit);
        }
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-202\", \"name\": \"Dock Cafe\", "
                + "\"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.23\", \"locLongitude\": \"121.47\"}").getAsJsonObject());
        // started at the cafe 25 minutes ago, not ended yet
        long start = System.currentTimeMillis() - 25 * 60000L;
        // visitStatus "1" with no endInfo makes this visit going on, unlike the two above with
        // status "2".
        JsonObject visit = StubServer.store().save("e100/schedule:ExeSchedule", JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\","
                + "\"scheduleId\": \"\", \"name\": \"Dock Cafe\", \"customer\": [{\"custCode\": \"c-202\", \"name\": \"Dock Cafe\"}],"
                + "\"executor\": [{\"empCode\": \"emp1\", \"name\": \"Li Ming\", \"isRefuse\": \"2\"}], \"creator\": {\"empCode\": \"emp1\", \"name\": \"Li Ming\"},"
                + "\"startTime\": \"" + start + "\", \"endTime\": \"" + start + "\", \"executeDate\": \"" + start + "\","
                + "\"scheduleConfig\": {\"recordStartEndInfo\": \"2\"}, \"extend\": {\"visitStatus\": \"1\", \"isTemp\": \"1\"},"
                + "\"visitRecord\": {\"startInfo\": {\"happenTime\": " + start + ", \"empCode\": \"emp1\", \"empName\": \"Li Ming\", \"poiInfo\": "
                + "{\"address\": \"1 Quay Road\", \"poiName\": \"\", \"latitude\": 31.23, \"longitude\": 121.47, \"distance\": 15}}}}").getAsJsonObject());
        visit.add("exeScheduleId", visit.get("id"));
        StubServer.store().save("e100/schedule:ExeSchedule", visit);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_visit).performClick();
        for (String[] v : visits) {
            View row = null;
            // Each row is searched for up to 30 seconds; every pass scrolls the main window, and
            // the 250 ms nextStarted call paces the passes.
            for (long until = System.currentTimeMillis() + 30000; row == null && System.currentTimeMillis() < until; ) {
                // the day's visits lie below the calendar: scrolled to, as a finger does
                AppStart.scroll(main.getWindow().getDecorView());
                AppStart.nextStarted(main, 250L);
                row = AppStart.find(main.getWindow().getDecorView(), v[1]);
            }
            AppStart.tapRow(row);
            Activity detail = AppStart.next(main, VisitDetailActivityNew.class, 10000L);
            View record = detail.findViewById(R.id.ll_visit_start_end_layout);
            // the record takes a finger's tap once the visit's customer has arrived: the detail
            // enables it then (it is loaded apart from the record)
            for (long until = System.currentTimeMillis() + 30000; !(record.isShown() && record.isEnabled()) && System.currentTimeMillis() < until; ) {
                AppStart.turn();
            }
            // Scrolling and a frame come before tv_visit_loc_end_detail's text is read, and that
            // text must then be findable in the detail's window.
            AppStart.scroll(detail.getWindow().getDecorView());
            AppStart.frame(detail);
            assertNotNull("the detail shows the visit's record", AppStart.find(detail.getWindow().getDecorView(),
                    ((TextView) detail.findViewById(R.id.tv_visit_loc_end_detail)).getText().toString()));
            record.performClick();
            Activity report = AppStart.next(detail, VisitLocationReportActivity.class, 10000L);
            AppStart.frame(report);
            assertNotNull("at the customer", AppStart.find(report.getWindow().getDecorView(), report.getString(R.string.kehu_) + v[1]));
            // A 60-minute visit is expected as "1" xiaoshi "0" fen, and any other as its minutes
            // followed by fen; for example, 35 gives "35" then fen.
            String took = "60".equals(v[4]) ? "1" + report.getString(R.string.xiaoshi) + "0" + report.getString(R.string.fen) : v[4] + report.getString(R.string.fen);
            assertEquals("how long it took", took, ((TextView) report.findViewById(R.id.time_tv)).getText().toString());
            // The end text is poiName|address when a poiName is set, as in "Quay Gate|1 Harbour
            // Road", and otherwise the address alone, as in "3 Mill Lane".
            String where = v[2].isEmpty() ? v[3] : v[2] + "|" + v[3];
            assertEquals("started on the way", "9 Dock Street", ((TextView) report.findViewById(R.id.begin_visit_desc_tv)).getText().toString());
            assertEquals("ended at the customer", where, ((TextView) report.findViewById(R.id.end_visit_desc_tv)).getText().toString());
            assertNotNull("who ended it", AppStart.find(report.getWindow().getDecorView(), "Li Ming", true));
            AppStart.print(report);
            // Both screens are finished so that the next pass starts again from the main
            // activity's visit tab.
            report.finish();
            detail.finish();
        }
        // an ongoing visit's report runs a clock
        View row = null;
        // Same scroll-and-search as for the finished visits, this time for the ongoing visit's
        // row.
        for (long until = System.currentTimeMillis() + 30000; row == null && System.currentTimeMillis() < until; ) {
            AppStart.scroll(main.getWindow().getDecorView());
            AppStart.nextStarted(main, 250L);
            row = AppStart.find(main.getWindow().getDecorView(), "Dock Cafe");
        }
        AppStart.tapRow(row);
        Activity detail = AppStart.next(main, VisitDetailActivityNew.class, 10000L);
        View record = detail.findViewById(R.id.ll_visit_start_end_layout);
        for (long until = System.currentTimeMillis() + 30000; !(record.isShown() && record.isEnabled()) && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        record.performClick();
        Activity report = AppStart.next(detail, VisitLocationReportActivity.class, 10000L);
        AppStart.frame(report);
        TextView clock = report.findViewById(R.id.time_tv);
        // Waits up to 10 seconds for the clock's first text, so that the starting value is not an
        // empty string.
        for (long until = System.currentTimeMillis() + 10000; clock.getText().length() == 0 && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        String shown = clock.getText().toString();
        runClock();
        // The second reading must be two-digit hh:mm:ss and differ from the first; for example,
        // 00:25:03 followed by 00:25:05 passes.
        assertTrue("the clock runs: " + shown + ", " + clock.getText(), clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d") && !shown.equals(clock.getText().toString()));
        // The end label is jieshu_ followed by shangweijieshu, matching a visit stored without
        // endInfo.
        assertEquals(report.getString(R.string.jieshu_) + report.getString(R.string.shangweijieshu),
                ((TextView) report.findViewById(R.id.end_visit_tv)).getText().toString());
        AppStart.print(report);
        // the device is turned: the report is made anew, and the old one's clock stops
        report.recreate();
        Thread.sleep(300);
        AppStart.turn();
        // clock still refers to the text view of the report from before recreate. Its text is read
        // after a 300 ms pause and must stay unchanged through another runClock.
        String left = clock.getText().toString();
        runClock();
        assertEquals("the closed report's clock no longer ticks", left, clock.getText().toString());
    }

    /** Two seconds pass, on the wall as on the looper: the report's timer counts by the wall clock. */
    private static void runClock() throws InterruptedException {
        // Eight passes of 300 ms make 2.4 seconds, which crosses at least two whole-second
        // boundaries whatever the starting phase.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(300);
            AppStart.turn();
        }
    }
}
