/*
 * Drives the app under Robolectric against the stub server to check what happens when a second
 * customer's visit is asked for while a first is still going on. The store is seeded with a page
 * config and two customers. VisitJobTest.recordVisitsAtHarbourRoad supplies the visit setting and
 * position. The test then signs in and starts a visit at the first customer without ending it.
 * Tapping visit on the second customer's detail must raise a dialog whose title is formatted with
 * the first customer's name, and the ask helper polls for that dialog and checks its title. The
 * visits helper counts stored ExeSchedule records that have a customer, so a count held at one
 * shows that no second visit was made.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A visit to a second customer while the visit to the first is going on: the app asks the server
 * for the day's visits going on, names the unfinished one, and leads to its detail to end it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitGoingOnJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aSecondVisitLeadsToTheVisitGoingOn() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // Each row holds code, name, latitude and longitude, and the two customers sit 0.01
        // degrees apart on both axes. Row 0 is the customer whose visit is left going on.
        String[][] customers = {{"c-200", "Harbour Foods", "31.2304", "121.4737"}, {"c-201", "Mill Bakery", "31.2404", "121.4837"}};
        for (String[] c : customers) {
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"" + c[0] + "\", \"name\": \"" + c[1]
                    + "\", \"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"" + c[2] + "\", \"locLongitude\": \"" + c[3] + "\"}").getAsJsonObject());
        }
        // Stores the visit setting and sets the stub position properties before sign-in, as
        // VisitJobTest does for its own test.
        VisitJobTest.recordVisitsAtHarbourRoad();
        Activity main = AppStart.signInToMain();

        // the visit to Harbour Foods is started and left going on
        Activity harbour = detail(main, customers[0][1]);
        harbour.findViewById(R.id.tv_visit).performClick();
        Activity start = AppStart.next(harbour, StartOrEndVisitLocationActivity.class, 30000L);
        assertNotNull(AppStart.waitFor(start, start.getString(R.string.kaishibaifang), false, 30000L));
        // The top-right action starts the visit, and reaching SelectReportTypeActivity is taken as
        // the sign that it began; VisitJobTest shows that the store then holds such a visit with
        // visitStatus "1".
        start.findViewById(R.id.top_right_text).performClick();
        Activity report = AppStart.next(start, SelectReportTypeActivity.class, 30000L);
        assertNotNull(AppStart.waitFor(report, report.getString(R.string.xuanzehuibaoneirong), false, 10000L));
        // The report picker is left by its top-left button without a choice, so the visit has no
        // report and is not ended.
        AppStart.tap(report, R.id.top_left_text);
        harbour.finish();

        // Mill Bakery's visit: the app names the visit going on, first put aside, then gone to
        Activity mill = detail(main, customers[1][1]);
        // The expected title is the shangweijieshubaifang resource formatted with row 0's name,
        // the visit going on, not the customer whose detail is open.
        String unfinished = mill.getString(R.string.shangweijieshubaifang, customers[0][1]);
        Dialog ask = ask(mill, unfinished);
        // tv_left is the put-aside choice: the dialog must close, no activity may start within one
        // second, and the store must still hold exactly one visit.
        ask.findViewById(R.id.tv_left).performClick();
        AppStart.turn();
        assertFalse(ask.isShowing());
        assertNull("no visit is started", AppStart.nextStarted(mill, 1000L));
        assertEquals(1, visits());

        // Because ask taps the visit button again, this brings the same dialog back; its right
        // button must read qujieshu and lead to VisitDetailActivityNew.
        ask = ask(mill, unfinished);
        assertEquals(mill.getString(R.string.qujieshu), ((TextView) ask.findViewById(R.id.tv_right)).getText().toString());
        ask.findViewById(R.id.tv_right).performClick();
        Activity visit = AppStart.next(mill, VisitDetailActivityNew.class, 10000L);
        // The detail that opens belongs to the first customer's visit, not to the customer whose
        // detail was tapped.
        assertNotNull("the visit going on is shown", AppStart.waitFor(visit, customers[0][1], true, 30000L));
        AppStart.scroll(visit.getWindow().getDecorView());
        assertNotNull("with its end button", AppStart.waitFor(visit, visit.getString(R.string.jieshubaifang), false, 20000L));
        AppStart.print(visit);
        // The count is still one, so going to the unfinished visit created no new record.
        assertEquals(1, visits());
    }

    /** The customer's detail, opened from its row on the customer tab. */
    private static Activity detail(Activity main, String name) {
        Activity detail = AppStart.openCustomer(main, name);
        return detail;
    }

    /** Taps the detail's visit button and returns the dialog that names the visit going on. */
    private static Dialog ask(Activity detail, String title) throws Exception {
        // Every call taps the visit button anew, which is why the test can call ask twice to raise
        // the dialog twice.
        detail.findViewById(R.id.tv_visit).performClick();
        Dialog dialog = null;
        // Polls every 50 ms for up to 30 seconds. ShadowDialog.getLatestDialog gives the newest
        // dialog, and only one that is showing and has a tv_title view ends the wait, so an older
        // or unrelated dialog is passed over.
        for (long until = System.currentTimeMillis() + 30000; System.currentTimeMillis() < until; Thread.sleep(50)) {
            AppStart.turn();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_title) != null) {
                break;
            }
        }
        // If no matching dialog appeared in time, this assertion fails with its message before the
        // casts below are reached.
        assertNotNull("the dialog that names the visit going on is shown", dialog == null ? null : dialog.findViewById(R.id.tv_title));
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(AppStart.find(dialog.getWindow().getDecorView(), title));
        return dialog;
    }

    /** How many visits the server keeps. */
    private static int visits() {
        // Counts only records that have a customer field; for example, one started visit at
        // Harbour Foods gives 1.
        int count = 0;
        for (JsonElement e : StubServer.store().list("e100/schedule:ExeSchedule", null)) {
            count += e.getAsJsonObject().has("customer") ? 1 : 0;
        }
        return count;
    }
}
