/*
 * Checks that the visit tab's navigation screen lists the customers of the day's visits with their
 * place and a planned visit's hours. A visit is first started at the customer through the detail
 * and location screens, as in VisitJobTest. Then a three-hour schedule for the same customer this
 * afternoon is saved straight into the stub store. The tab's filterButton opens the navigation
 * screen, where the customer's name, its locDesc address and the span 13:00 - 16:00 are awaited.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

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
 * The visit tab's navigation shows where the customers of the day's visits stand: a visit started
 * at a customer, then the tab's navigation button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitNavigationJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void navigationShowsTheCustomersOfTheDaysVisits() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // locDesc "1 Harbour Road" is the address the navigation must show later; it differs from
        // the stub position's 2 Harbour Road.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-200\", \"name\": \"Harbour Foods\","
                + "\"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.2304\", \"locLongitude\": \"121.4737\", \"locDesc\": \"1 Harbour Road\"}").getAsJsonObject());
        VisitJobTest.recordVisitsAtHarbourRoad();
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");

        detail.findViewById(R.id.tv_visit).performClick();
        Activity location = AppStart.open(AppStart.nextStarted(detail, 30000L));
        AppStart.nextStarted(location, 3000L);
        location.findViewById(R.id.top_right_text).performClick();
        // Tapping the top-right action must start a further screen within 30 seconds, just as it
        // does once the visit has started in VisitJobTest.
        assertNotNull("the visit starts", AppStart.nextStarted(location, 30000L));
        // a visit of three hours this afternoon at the same customer, planned elsewhere
        java.util.Calendar at = java.util.Calendar.getInstance();
        // Today at 13:00 in the default time zone, with seconds and milliseconds left as they are
        // now. The end is that time plus 3 × 3600000 ms, so the span shown is 13:00 - 16:00.
        at.set(java.util.Calendar.HOUR_OF_DAY, 13);
        at.set(java.util.Calendar.MINUTE, 0);
        JsonObject planned = StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"type\": \"1\", \"name\": \"Harbour Foods\", "
                + "\"isAllday\": \"0\", \"isRepeat\": \"0\", \"startTime\": " + at.getTimeInMillis() + ", \"endTime\": " + (at.getTimeInMillis() + 3 * 3600000L)
                + ", \"customer\": [{\"custCode\": \"c-200\", \"name\": \"Harbour Foods\"}], \"creator\": {\"empCode\": \"emp1\", \"name\": \"Li Ming\"},"
                + "\"executor\": [{\"empCode\": \"emp1\", \"name\": \"Li Ming\", \"isRefuse\": \"0\"}]}").getAsJsonObject());
        // The id the store assigned is copied into scheduleId, and the schedule is saved again
        // with it.
        planned.add("scheduleId", planned.get("id"));
        StubServer.store().save("e100/schedule:Schedule", planned);

        main.findViewById(R.id.main_tab_visit).performClick();
        assertNotNull(AppStart.waitFor(main, "Harbour Foods", false, 30000L));
        // On the visit tab, filterButton is what starts the navigation screen.
        main.findViewById(R.id.filterButton).performClick();
        Activity navigation = AppStart.open(AppStart.nextStarted(main, 10000L));
        assertNotNull("the navigation shows the day's customer", AppStart.waitFor(navigation, "Harbour Foods", false, 30000L));
        assertNotNull("where it stands", AppStart.waitFor(navigation, "1 Harbour Road", false, 30000L));
        // This literal span is awaited with the true flag, as the test's own literal times are,
        // rather than false.
        assertNotNull("the planned visit's hours, not all day", AppStart.waitFor(navigation, "13:00 - 16:00", true, 30000L));
        AppStart.print(navigation);
    }
}
