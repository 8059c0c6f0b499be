/*
 * Drives the new-route screens end to end against StubServer: three customers are seeded,
 * M_VISIT_ROUTE is enabled for enterprise e100, and the test walks from the route list through the
 * map picker and the list-mode picker to the route form. Stop rows get their times through
 * setTime, which opens a row's TimePickDialog fragment and confirms it. A save with an untimed
 * stop must raise a refusal dialog first. After the save, the stored route is read back from
 * StubServer and each stop's start and end are checked, then the route is opened from the list
 * activity kept since the start.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.NewVisitLineActivity;
import com.talnodex.visit.activity.VisitRouteChooseCustomerMapModeActivity;
import com.talnodex.visit.activity.VisitRouteDetailListModeActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.visit.visitroute.selectcustomer.listmode.SelectCustomerListModeActivity;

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
 * A visit route to be visited by time (the route form's first way): each stop's time set in the
 * app's time dialog, a stop without one refused; stored with the times and detailed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitRouteByTimeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's only test, setting the zone before starting the server;
        // stopServer in the @AfterClass method runs once after it.
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aRouteVisitedByTimeKeepsEachStopsTime() throws Exception {
        customer("c-401", "Harbour Foods", 31.2284, 121.4692);
        customer("c-403", "Dock Stores", 31.2330, 121.4760);
        customer("c-404", "Quay Kiosk", 31.2290, 121.4700);
        // The application code is added to e100's record before signing in, as in the other route
        // tests, ahead of looking up the R.string.baifangxianlu workbench entry.
        StubServer.store().enterprise("e100").getAsJsonArray("applications").add("M_VISIT_ROUTE");
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, main.getString(R.string.baifangxianlu));
        // The list activity is kept in a variable because the end of the test comes back to it to
        // open the saved route.
        Activity list = AppStart.next(main, VisitRouteListActivity.class, 5000L);
        AppStart.nextStarted(list, 2000L);
        list.findViewById(R.id.top_right_text).performClick();
        Activity map = AppStart.next(list, VisitRouteChooseCustomerMapModeActivity.class, 5000L);
        AppStart.nextStarted(map, 2000L);

        map.findViewById(R.id.tv_list_mode).performClick();
        Activity pick = AppStart.next(map, SelectCustomerListModeActivity.class, 30000L);
        // Three rows are ticked one at a time, each followed by AppStart.turn, so the form gets
        // three stops numbered 1. to 3. in the order they were ticked.
        AppStart.tapRow(AppStart.waitFor(pick, "Harbour Foods", false, 30000L));
        AppStart.turn();
        AppStart.tapRow(AppStart.waitFor(pick, "Dock Stores", false, 30000L));
        AppStart.turn();
        AppStart.tapRow(AppStart.waitFor(pick, "Quay Kiosk", false, 30000L));
        AppStart.turn();
        pick.findViewById(R.id.tv_confirm).performClick();
        Activity form = AppStart.next(pick, NewVisitLineActivity.class, 10000L);
        // Each stop label carries its place in the route as a prefix, so the asserts check both
        // the picks and their order.
        assertNotNull("the route lists the picked customers", AppStart.waitFor(form, "2.Dock Stores", false, 20000L));
        assertNotNull(AppStart.find(form.getWindow().getDecorView(), "1.Harbour Foods"));
        // the third stop dropped again by a quick double tap on its delete: the second tap, on the
        // row already going, drops nothing more
        View delete = AppStart.row(AppStart.find(form.getWindow().getDecorView(), "3.Quay Kiosk")).findViewById(R.id.item_new_line_delete);
        delete.performClick();
        delete.performClick();
        AppStart.turn();
        // After the double tap only two stops remain, which the stored customerArray size of 2
        // confirms later.
        assertNull(AppStart.find(form.getWindow().getDecorView(), "3.Quay Kiosk"));
        // visited by time (the form's first way): the first stop's time taken as offered, 09:00-09:30
        setTime(form, 0, -1);
        // Saving while the second stop has no time must show a dialog holding the
        // R.string.not_set_visit_time_hint text, and its R.string.zhidaole button closes it before
        // the second stop is timed.
        form.findViewById(R.id.top_right_text).performClick();
        AppStart.turn();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so the lookup
        // searches the refusal dialog and not the form.
        View refused = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.not_set_visit_time_hint));
        assertNotNull("a stop without a time is refused", refused);
        AppStart.find(refused.getRootView(), form.getString(R.string.zhidaole)).performClick();
        AppStart.turn();
        // the second from 10:00, until 10:45
        setTime(form, 1, 45);
        assertNotNull(AppStart.waitFor(form, "10:00", true, 5000L));
        AppStart.print(form);
        // The first tap on top_right_text moves the form to its second step, recognised by the
        // R.string.tijiao text, and the tap after the name is typed submits.
        form.findViewById(R.id.top_right_text).performClick();
        assertNotNull(AppStart.waitFor(form, form.getString(R.string.tijiao), false, 10000L));
        AppStart.type(form, R.id.new_visit_line_step2_name, "Harbour run");
        form.findViewById(R.id.top_right_text).performClick();
        // Polls for up to 30 s until the form finishes, so a form that never closes fails the
        // toast assertion below rather than hanging the test.
        for (long end = System.currentTimeMillis() + 30000L; !form.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(form.getString(R.string.new_visit_route_success), AppStart.toast());
        // Index 0 holds because this test seeds no route of its own, so the new route is the only
        // one stored.
        JsonObject stored = StubServer.store().list("e100/visitroute:Route", null).get(0).getAsJsonObject();
        assertEquals("Harbour run", stored.get("name").getAsString());
        JsonArray stops = stored.getAsJsonArray("customerArray");
        assertEquals(2, stops.size());
        assertEquals("Harbour Foods", stops.get(0).getAsJsonObject().get("name").getAsString());
        // The first stop keeps the dialog's offered 09:00 to 09:30, while the second shows
        // setTime(form, 1, 45): hour 10 minute 0 gives 10:00 and the end minute 45 gives 10:45.
        assertEquals("09:00", stops.get(0).getAsJsonObject().get("startTime").getAsString());
        assertEquals("09:30", stops.get(0).getAsJsonObject().get("endTime").getAsString());
        assertEquals("Dock Stores", stops.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals("10:00", stops.get(1).getAsJsonObject().get("startTime").getAsString());
        assertEquals("10:45", stops.get(1).getAsJsonObject().get("endTime").getAsString());
        // The list activity opened at the start is reused to open the saved route's detail.
        AppStart.tapRow(AppStart.waitFor(list, "Harbour run", true, 20000L));
        Activity detail = AppStart.next(list, VisitRouteDetailListModeActivity.class, 10000L);
        assertNotNull("the detail shows the route", AppStart.waitFor(detail, "Harbour run", true, 20000L));
        assertNotNull(AppStart.waitFor(detail, "10:00", true, 5000L));
        AppStart.print(detail);
    }

    /** The row's time dialog confirmed: the times offered, or (for an end minute of 0 or more) 10:00 until that minute of the hour. */
    private static void setTime(Activity form, int row, int endMinute) {
        // getChildAt counts only the rows currently laid out, so row is a position among the
        // visible rows, not an adapter position.
        android.support.v7.widget.RecyclerView rows = form.findViewById(R.id.dslv);
        rows.getChildAt(row).findViewById(R.id.item_new_line_set_time).performClick();
        AppStart.turn();
        // The dialog is reached through the support fragment manager by its tag, so the form must
        // be a FragmentActivity and the fragment must already be added by the time of the lookup,
        // or the cast chain ends in a NullPointerException.
        Dialog dialog = ((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("TimePickDialog")).getDialog();
        // TimePicker.setHour and setMinute exist from API 23 onward; from and to both get hour 10,
        // so an end minute of 45 gives a 45-minute visit.
        if (endMinute >= 0) {
            TimePicker from = dialog.findViewById(R.id.dlg_time_picker_from);
            TimePicker to = dialog.findViewById(R.id.dlg_time_picker_to);
            from.setHour(10);
            from.setMinute(0);
            to.setHour(10);
            to.setMinute(endMinute);
        }
        dialog.findViewById(R.id.dlg_time_picker_confirm).performClick();
        AppStart.turn();
    }

    /**
     * Every seed shares deptCode d2 and latestDynamicTime 0, uses the code as its id as well, and
     * differs only in name and coordinates.
     */
    private static void customer(String code, String name, double latitude, double longitude) {
        JsonObject customer = new JsonObject();
        customer.addProperty("id", code);
        customer.addProperty("code", code);
        customer.addProperty("name", name);
        customer.addProperty("deptCode", "d2");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("latitude", latitude);
        customer.addProperty("longitude", longitude);
        StubServer.store().save("e100/customer:Customer", customer);
    }
}
