/*
 * Seeds two customers and four schedules, then goes from one customer's work-record tab to its
 * full schedule list and checks what is shown before and after a pull-down. The schedule helper
 * places each start time at an offset from the current clock, so which entries count as upcoming
 * depends on when the class runs. The one test reads the tab, opens the list, drags the swipe
 * layout, and then checks the row order and that the other customer's schedule is absent.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.customer.page.detail.schedulelist.ScheduleListActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * A customer's schedules: the detail's work-record tab shows the upcoming ones, and "all
 * schedules" lists every schedule that visits the customer, by day: from today down, and pulled
 * down the later ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerScheduleListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        for (String[] c : new String[][]{{"c1", "Pier Bakery"}, {"c2", "Mountain Tea"}}) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        // Offsets are in days from now. Two of c1's schedules lie ahead (1 and 3 days) and one
        // lies behind (-2), while the c2 schedule should never show for c1.
        schedule("Deliver samples", 1, "c1");
        schedule("Price talk", 3, "c1");
        schedule("Tea tasting", 2, "c2");
        schedule("Old order", -2, "c1");
    }

    /** A visit of the customer that emp1 executes, starting the given number of days from now. */
    private static void schedule(String name, int days, String customer) {
        // Because the literal is long, days * 86_400_000L is computed in long and cannot overflow
        // int. An offset of -2 gives a start two days ago.
        long start = System.currentTimeMillis() + days * 86_400_000L;
        // The shared fields are type 2, not all-day and status 0, with emp1 as both the creator
        // and the only executor.
        JsonObject schedule = JsonParser.parseString("{\"type\": \"2\", \"isAllday\": \"0\", \"status\": \"0\","
                + " \"executor\": [{\"empCode\": \"emp1\"}], \"creator\": {\"empCode\": \"emp1\"}}").getAsJsonObject();
        schedule.addProperty("name", name);
        schedule.addProperty("startTime", start);
        // Each schedule lasts one hour.
        schedule.addProperty("endTime", start + 3_600_000L);
        // customer is an array of customer codes; each schedule here names just one.
        schedule.add("customer", JsonParser.parseString("[{\"custCode\": \"" + customer + "\"}]"));
        StubServer.store().save("e100/schedule:Schedule", schedule);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theCustomersSchedulesAreListedByDay() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        ((View) AppStart.waitFor(detail, "gongzuojilu", false, 5000L).getParent()).performClick();
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        // The two upcoming schedules are Deliver samples (+1 day) and Price talk (+3 days). Old
        // order is in the past and Tea tasting belongs to c2.
        assertNotNull("the work-record tab counts the upcoming schedules", AppStart.waitFor(detail, "Upcoming schedules: 2", false, 30000L));
        // Deliver samples is the nearer of the two, so it is the one expected on the tab.
        assertNotNull("and shows the next one", AppStart.find(detail.getWindow().getDecorView(), "Deliver samples"));
        AppStart.waitFor(detail, "quanburicheng", false, 5000L).performClick();
        Activity list = AppStart.next(detail, ScheduleListActivity.class, 10000L);
        for (int i = 0; i < 8; i++) {
            AppStart.frame(list);
        }
        // At first Old order must show and Price talk must not, so the first load does not reach
        // three days ahead. The drag below is what brings it in.
        assertNotNull(AppStart.waitFor(list, "Old order", true, 30000L));
        assertNull(AppStart.find(list.getWindow().getDecorView(), "Price talk", true));
        // A downward drag on the swipe layout should make the list load the later schedules.
        AppStart.drag(list.findViewById(R.id.swipeToLoadLayout), 50f, 1000f);
        assertNotNull("pulled down, the list adds the later schedules", AppStart.waitFor(list, "Price talk", true, 30000L));
        List<String> rows = AppStart.texts(list.findViewById(R.id.fl_fragment_container));
        AppStart.print(list);
        // The expected order is Price talk (+3) above Deliver samples (+1) above Old order (-2).
        // indexOf returns -1 for a missing row, so the first check keeps a missing Price talk from
        // passing the comparisons.
        assertTrue("by day, the latest first: " + rows, rows.indexOf("Price talk") >= 0
                && rows.indexOf("Price talk") < rows.indexOf("Deliver samples") && rows.indexOf("Deliver samples") < rows.indexOf("Old order"));
        assertNull("another customer's schedule is not listed", AppStart.find(list.getWindow().getDecorView(), "Tea tasting", true));
    }
}
