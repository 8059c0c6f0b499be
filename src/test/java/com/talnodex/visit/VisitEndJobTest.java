/*
 * Seeds an empty page config and two marked customers with coordinates, and calls
 * VisitJobTest.recordVisitsAtHarbourRoad; the end address checked later is "2 Harbour Road". For
 * each customer, a visit is started from the customer's detail and the report screen is left with
 * its top_left_text, and the stored ExeSchedule record must then have visitStatus "1". The visit
 * tab's row opens the visit detail, whose end button leads to the location screen. Once that
 * result is handed back, the record must have visitStatus "2" and the end address, and the detail
 * must show an end text in place of R.string.shangweijiesu. visit() finds the record by customer
 * code on each pass.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.view.SelectReportTypeActivity;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Visits of two customers, each started from the customer's detail, past the report screen, and
 * ended from the visit's detail on the visit tab: the server keeps where each ended, and the detail
 * shows the end beside the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitEndJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void visitsStartedAtTwoCustomersAreEndedWithTheirPlaces() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // Each entry is code, name, latitude and longitude, all as strings, as the customer JSON
        // stores them.
        String[][] customers = {{"c-200", "Harbour Foods", "31.2304", "121.4737"}, {"c-201", "Mill Bakery", "31.2404", "121.4837"}};
        for (String[] c : customers) {
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"" + c[0] + "\", \"name\": \"" + c[1]
                    + "\", \"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"" + c[2] + "\", \"locLongitude\": \"" + c[3] + "\"}").getAsJsonObject());
        }
        VisitJobTest.recordVisitsAtHarbourRoad();
        Activity main = AppStart.signInToMain();
        for (String[] c : customers) {
            Activity detail = AppStart.openCustomer(main, c[1]);
            detail.findViewById(R.id.tv_visit).performClick();
            Activity start = AppStart.next(detail, StartOrEndVisitLocationActivity.class, 30000L);
            assertNotNull(AppStart.waitFor(start, start.getString(R.string.kaishibaifang), false, 30000L));
            start.findViewById(R.id.top_right_text).performClick();
            Activity report = AppStart.next(start, SelectReportTypeActivity.class, 30000L);
            assertNotNull("the report screen offers what to report", AppStart.waitFor(report, report.getString(R.string.xuanzehuibaoneirong), false, 10000L));
            // The report screen is left without reporting, yet the store must already hold status
            // "1", so the start is saved before this screen.
            AppStart.tap(report, R.id.top_left_text);
            assertEquals("1", visit(c[0]).getAsJsonObject("extend").get("visitStatus").getAsString());

            main.findViewById(R.id.main_tab_visit).performClick();
            View row = null;
            // Polls up to 30 s. If the row never appears, tapRow is handed null.
            for (long until = System.currentTimeMillis() + 30000; row == null && System.currentTimeMillis() < until; ) {
                // the day's visits lie below the calendar: scrolled to, as a finger does
                AppStart.scroll(main.getWindow().getDecorView());
                AppStart.nextStarted(main, 250L);
                row = AppStart.find(main.getWindow().getDecorView(), c[1]);
            }
            AppStart.tapRow(row);
            Activity visit = AppStart.next(main, VisitDetailActivityNew.class, 10000L);
            View end = visit.findViewById(R.id.tv_end_visit);
            // Waits up to 20 s for the end button to be shown, running the looper on each pass;
            // there is no assertion if it never shows.
            for (long until = System.currentTimeMillis() + 20000; !end.isShown() && System.currentTimeMillis() < until; ) {
                AppStart.turn();
            }
            AppStart.scroll(visit.getWindow().getDecorView());
            AppStart.frame(visit);
            assertNotNull("the visit shows its end button", AppStart.find(visit.getWindow().getDecorView(), visit.getString(R.string.jieshubaifang)));
            // Before ending, the end-location text is exactly R.string.shangweijiesu. The same
            // string is compared again after the end.
            assertEquals(visit.getString(R.string.shangweijiesu), ((TextView) visit.findViewById(R.id.tv_visit_loc_end_detail)).getText().toString());
            end.performClick();
            // The Intent is kept so that the location screen's result can be delivered to the
            // detail under it.
            Intent ending = AppStart.nextStarted(visit, 20000L);
            Activity place = AppStart.open(ending);
            assertNotNull(AppStart.waitFor(place, place.getString(R.string.jieshubaifang), false, 30000L));
            place.findViewById(R.id.top_right_text).performClick();
            assertTrue("the place is handed back", place.isFinishing());
            shadowOf(visit).receiveResult(ending, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
            AppStart.toastShown(visit.getString(R.string.caozuochenggong));

            JsonObject stored = visit(c[0]);
            assertEquals("the server keeps it done", "2", stored.getAsJsonObject("extend").get("visitStatus").getAsString());
            // The end address sits at visitRecord.endInfo.poiInfo.address in the stored record.
            assertEquals("where it ended", "2 Harbour Road",
                    stored.getAsJsonObject("visitRecord").getAsJsonObject("endInfo").getAsJsonObject("poiInfo").get("address").getAsString());
            AppStart.frame(visit);
            TextView ended = visit.findViewById(R.id.tv_visit_loc_end_detail);
            assertNotEquals("the detail shows the end", visit.getString(R.string.shangweijiesu), ended.getText().toString());
            // The new end text must also be found in the detail's view tree.
            assertNotNull(AppStart.find(visit.getWindow().getDecorView(), ended.getText().toString()));
            assertFalse("and no end button", end.isShown());
            AppStart.print(visit);
            // Both screens are finished, so the next customer's pass starts again from the main
            // activity.
            visit.finish();
            detail.finish();
        }
        main.findViewById(R.id.main_tab_visit).performClick();
        // Runs after both customers' visits are ended, and expects the R.string.yibaifang text on
        // the visit tab.
        assertNotNull("the visit tab shows the visits as done", AppStart.waitFor(main, main.getString(R.string.yibaifang), false, 30000L));
        AppStart.print(main);
    }

    /** The customer's visit as the server keeps it. */
    private static JsonObject visit(String customer) {
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/schedule:ExeSchedule", null)) {
            // Matches the compact JSON text, which has no spaces. The closing quote makes the
            // match exact: "c-20" would not match a record of "c-200". The first match is
            // returned.
            if (e.toString().contains("\"custCode\":\"" + customer + "\"")) {
                return e.getAsJsonObject();
            }
        }
        // No matching record fails the test with the customer code in the message.
        throw new AssertionError("no visit of " + customer);
    }
}
