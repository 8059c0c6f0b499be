/*
 * Covers the whole route path from picking customers to visiting them. Three customers are seeded
 * and M_VISIT_ROUTE is enabled; two customers are picked in the list-mode picker, one by tapping
 * and one through the picker's search; a self-ordered route is saved, its detail is opened, a
 * route visit is started, and the visit tab is checked last. The search activity is opened from
 * its captured intent instead of being started for real, so its result is handed back to the
 * picker by hand with receiveResult. StubServer is checked after each save: one route with two
 * stops, then one schedule per stop carrying the route's name and the stop's order number.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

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
 * Visit routes from the workbench: a route made of customers picked on the app's screens (one found by the picker's search), listed, and a route visit
 * started from it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitRouteJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void routeMadeListedAndVisited() throws Exception {
        // The three seeds are 0.01 degrees apart in both latitude and longitude; only the first
        // and third are picked, so the second checks that unpicked customers stay off the route.
        customer("c-401", "Harbour Foods", 31.2304, 121.4737);
        customer("c-402", "Corner Market", 31.2404, 121.4837);
        customer("c-403", "Dock Stores", 31.2504, 121.4937);
        // the enterprise has put visit routes on its workbench
        StubServer.store().enterprise("e100").getAsJsonArray("applications").add("M_VISIT_ROUTE");
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, main.getString(R.string.baifangxianlu));
        Activity list = AppStart.next(main, com.talnodex.visit.activity.VisitRouteListActivity.class, 5000L);
        AppStart.nextStarted(list, 2000L);
        list.findViewById(R.id.top_right_text).performClick();
        Activity map = AppStart.next(list, com.talnodex.visit.activity.VisitRouteChooseCustomerMapModeActivity.class, 5000L);
        AppStart.nextStarted(map, 2000L);
        map.findViewById(R.id.tv_list_mode).performClick();
        Activity pick = AppStart.next(map, com.talnodex.visit.visitroute.selectcustomer.listmode.SelectCustomerListModeActivity.class, 30000L);
        // the list mode of the customer picker: two of the enterprise's three customers ticked
        AppStart.waitFor(pick, "Harbour Foods", false, 30000L);
        // after the filter has been opened, the list offers select-all: with one row ticked, it ticks the other two, then clears all
        pick.findViewById(R.id.rl_customer_filter).performClick();
        AppStart.nextStarted(pick, 10000L);
        // Ticking the first row means select-all starts with one of the three customers picked.
        AppStart.tapRow(AppStart.waitFor(pick, "Harbour Foods", false, 5000L));
        pick.findViewById(R.id.all_select_other_rl).performClick();
        // queding__d_ formatted with 3 shows select-all raised the count from 1 to all three
        // customers.
        assertEquals(String.format(pick.getString(R.string.queding__d_), 3), ((android.widget.TextView) pick.findViewById(R.id.tv_confirm)).getText().toString());
        // The second select-all tap clears all three, and ticking the first row again leaves
        // exactly one picked before the search adds the other.
        pick.findViewById(R.id.all_select_other_rl).performClick();
        AppStart.tapRow(AppStart.waitFor(pick, "Harbour Foods", false, 5000L));
        // the second one found by the picker's search, by a word of its name
        AppStart.turn();
        pick.findViewById(R.id.fl_search).performClick();
        // nextStarted hands back the started intent, not an activity; its component is checked to
        // be the search screen, and the activity is then opened with AppStart.open.
        android.content.Intent searching = AppStart.nextStarted(pick, 10000L);
        assertEquals(com.talnodex.visit.visitroute.selectcustomer.search.SearchSelectCustomerActivity.class.getName(), searching.getComponent().getClassName());
        Activity search = AppStart.open(searching);
        AppStart.type(search, R.id.et_keyword, "Dock");
        search.findViewById(R.id.tv_search).performClick();
        View dock = AppStart.waitFor(search, "Dock Stores", false, 30000L);
        assertNotNull("the picker's search finds the customer", dock);
        // A customer that does not match the keyword must not appear in the results.
        assertNull(AppStart.find(search.getWindow().getDecorView(), "Corner Market", true));
        AppStart.tapRow(dock);
        // The search's confirm already shows 2, the row ticked in the picker plus the one just
        // tapped, so the search starts from the picker's current picks.
        assertEquals(String.format(pick.getString(R.string.queding__d_), 2), ((android.widget.TextView) search.findViewById(R.id.tv_confirm)).getText().toString());
        AppStart.print(search);
        AppStart.turn();
        search.findViewById(R.id.tv_confirm).performClick();
        // Polls for up to 10 s until the search finishes, then checks that it set RESULT_OK.
        for (long end = System.currentTimeMillis() + 10000L; !search.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals("the search's confirm saves the picks and closes it", Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(search).getResultCode());
        // the search's answer goes back to the list mode, as Android hands it back
        org.robolectric.Shadows.shadowOf(pick).receiveResult(searching, org.robolectric.Shadows.shadowOf(search).getResultCode(), null);
        // Waits up to 10 s for the picker's confirm text to show the count 2, then asserts it once
        // more so that a timeout fails the test.
        for (long end = System.currentTimeMillis() + 10000L; !String.format(pick.getString(R.string.queding__d_), 2).equals(
                ((android.widget.TextView) pick.findViewById(R.id.tv_confirm)).getText().toString()) && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(String.format(pick.getString(R.string.queding__d_), 2), ((android.widget.TextView) pick.findViewById(R.id.tv_confirm)).getText().toString());
        pick.findViewById(R.id.tv_confirm).performClick();
        Activity form = AppStart.next(pick, com.talnodex.visit.activity.NewVisitLineActivity.class, 10000L);
        assertNotNull("the new route lists the picked customers in order", AppStart.waitFor(form, "2.Dock Stores", false, 20000L));
        assertNotNull(AppStart.find(form.getWindow().getDecorView(), "1.Harbour Foods"));
        assertNull(AppStart.find(form.getWindow().getDecorView(), "Corner Market", true));
        AppStart.print(form);
        // visited in the order given, so no visit times are asked for
        form.findViewById(R.id.new_visit_line_step1_order_layout).performClick();
        AppStart.turn();
        // The R.string.visit_order_self entry is picked in the order dialog, and the stored
        // visitOrderWay must later be "2".
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.tapRow(AppStart.find(dialog.getWindow().getDecorView(), form.getString(R.string.visit_order_self)));
        AppStart.turn();
        form.findViewById(R.id.top_right_text).performClick();
        assertNotNull("next takes the form to its second step", AppStart.waitFor(form, form.getString(R.string.tijiao), false, 10000L));
        form.findViewById(R.id.top_right_text).performClick();
        // Submitting with the name still empty must toast R.string.qingshuruxianlumingcheng before
        // the name is typed.
        assertEquals("a route without a name is refused", form.getString(R.string.qingshuruxianlumingcheng), AppStart.toast());
        AppStart.type(form, R.id.new_visit_line_step2_name, "North loop");
        AppStart.print(form);
        form.findViewById(R.id.top_right_text).performClick();
        // Polls for up to 30 s until the form finishes after the submit.
        for (long end = System.currentTimeMillis() + 30000L; !form.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(form.getString(R.string.new_visit_route_success), AppStart.toast());
        JsonObject stored = StubServer.store().list("e100/visitroute:Route", null).get(0).getAsJsonObject();
        assertEquals("North loop", stored.get("name").getAsString());
        assertEquals("2", stored.get("visitOrderWay").getAsString());
        // picURL must point under /attachment/e100/.
        assertTrue("the map's picture is uploaded with it", stored.get("picURL").getAsString().contains("/attachment/e100/"));
        // The stored array is compared as Gson's compact toString text, so key order and the lack
        // of spaces both matter.
        assertEquals("[{\"code\":\"emp1\",\"name\":\"Li Ming\"}]", stored.get("employeeArray").toString());
        JsonArray stops = stored.getAsJsonArray("customerArray");
        assertEquals("Harbour Foods", stops.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Dock Stores", stops.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(2, stops.size());

        // The list opened at the start is reused, and it must show the new route with its
        // employee's name.
        View row = AppStart.waitFor(list, "North loop", true, 20000L);
        assertNotNull("the route list shows the new route", row);
        assertNotNull("with the employee who uses it", AppStart.waitFor(list, "Li Ming", false, 5000L));
        AppStart.print(list);
        AppStart.tapRow(row);
        Activity detail = AppStart.next(list, com.talnodex.visit.activity.VisitRouteDetailListModeActivity.class, 5000L);
        View second = AppStart.waitFor(detail, "Dock Stores", true, 20000L);
        AppStart.print(detail);
        assertNotNull("the route's detail lists its customers in order", second);
        // The found view's whole text must equal the numbered label.
        assertEquals("2.Dock Stores", ((android.widget.TextView) second).getText().toString());
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "1.Harbour Foods"));

        detail.findViewById(R.id.tv_new_visit).performClick();
        Activity visit = AppStart.next(detail, com.talnodex.schedule.add.AddOrEditScheduleActivity.class, 5000L);
        // An initial 5 s wait is followed by up to ten scroll-and-look passes of 250 ms each, in
        // case the route's name sits below the visible part of the form.
        View route = AppStart.waitFor(visit, "North loop", false, 5000L);
        for (int i = 0; i < 10 && route == null; i++) {
            AppStart.scroll(visit.getWindow().getDecorView());
            route = AppStart.waitFor(visit, "North loop", false, 250L);
        }
        assertNotNull("the route visit form names the route", route);
        AppStart.print(visit);
        visit.findViewById(R.id.top_right_text).performClick();
        // Polls for up to 30 s until the visit form finishes after saving.
        for (long end = System.currentTimeMillis() + 30000L; !visit.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(visit.getString(R.string.richengchuangjianchenggong), AppStart.toast());
        JsonArray schedules = StubServer.store().list("e100/schedule:Schedule", null);
        // The loop pairs schedule i with stop i, so the schedules must be stored in stop order: i
        // = 0 expects the first stop's code and orderNo "1", and i = 1 expects the second stop's
        // code and "2".
        assertEquals("the route visit plans a visit of each stop", 2, schedules.size());
        for (int i = 0; i < 2; i++) {
            JsonObject planned = schedules.get(i).getAsJsonObject();
            // The code elements are compared as Gson elements, so equal primitive values pass.
            assertEquals(stops.get(i).getAsJsonObject().get("code"), planned.getAsJsonArray("customer").get(0).getAsJsonObject().get("custCode"));
            assertEquals("North loop", planned.getAsJsonObject("routeInfo").get("name").getAsString());
            assertEquals(String.valueOf(i + 1), planned.getAsJsonObject("routeInfo").get("orderNo").getAsString());
        }

        // The visit tab is opened on the main activity kept since sign-in.
        main.findViewById(R.id.main_tab_visit).performClick();
        View first = AppStart.waitFor(main, "1.Harbour Foods", false, 30000L);
        assertNotNull("the visit tab lists the route's stops in order", first);
        // The route's name is looked for inside the view AppStart.row returns for the first stop's
        // label.
        assertNotNull(AppStart.find(AppStart.row(first), "North loop"));
        AppStart.print(main);
        // An initial 2 s wait is followed by up to ten scroll-and-look passes of 250 ms each to
        // reach the second stop.
        View next = AppStart.waitFor(main, "2.Dock Stores", false, 2000L);
        for (int i = 0; i < 10 && next == null; i++) {
            AppStart.scroll(main.getWindow().getDecorView());
            next = AppStart.waitFor(main, "2.Dock Stores", false, 250L);
        }
        assertNotNull(next);
    }

    /**
     * The code doubles as the id, and the coordinates are stored as numbers.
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
