/*
 * Seeds two routes and their customers straight into StubServer through the route helper, then
 * walks the route screens in turn: list, search, list-mode detail, map-mode detail, the customer's
 * detail, the edit form, the history page and deletion. The list activity opened first stays alive
 * throughout, so after the delete the test polls that same instance until the deleted route
 * disappears. menu opens a detail's iv_menu and taps an entry of the newest dialog, and it serves
 * both the edit and the delete. Stored state is checked in StubServer after each write: two routes
 * after the rename and one left after the delete.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.NewVisitLineActivity;
import com.talnodex.visit.activity.VisitRouteDetailListModeActivity;
import com.talnodex.visit.activity.VisitRouteDetailMapModeActivity;
import com.talnodex.visit.activity.VisitRouteHistoryActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.visit.activity.VisitRouteSearchActivity;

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
 * A visit route found by the route search, seen in its detail's map mode, renamed from its
 * detail's menu (the edit shown in its history) and then deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitRouteEditJobTest {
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
    public void routeFoundRenamedAndDeleted() throws Exception {
        // North loop's second stop is not located yet
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"id\": \"c-403\", \"code\": \"c-403\", "
                + "\"name\": \"Quay Kiosk\", \"deptCode\": \"d2\", \"latestDynamicTime\": \"0\"}").getAsJsonObject());
        // The extra text begins with a comma because route appends it right after the first stop
        // inside customerArray, giving this route two stops: c-401 at orderIndex 1 and c-403 at
        // orderIndex 2.
        route("North loop", "c-401", "Harbour Foods", ", {\"code\": \"c-403\", \"name\": \"Quay Kiosk\", \"latitude\": \"\", "
                + "\"longitude\": \"\", \"isMark\": \"0\", \"allDay\": \"0\", \"startTime\": \"\", \"endTime\": \"\", \"orderIndex\": \"2\"}");
        // An empty moreStops leaves this route with its single stop, c-402.
        route("South loop", "c-402", "Corner Market", "");
        StubServer.store().enterprise("e100").getAsJsonArray("applications").add("M_VISIT_ROUTE");
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, main.getString(R.string.baifangxianlu));
        Activity list = AppStart.next(main, VisitRouteListActivity.class, 5000L);
        // Waiting for the second seeded route shows that the list has loaded before the search is
        // opened.
        assertNotNull(AppStart.waitFor(list, "South loop", true, 20000L));
        list.findViewById(R.id.im_search).performClick();
        Activity search = AppStart.next(list, VisitRouteSearchActivity.class, 5000L);
        search.findViewById(R.id.tv_search).performClick();
        // Tapping search with the keyword box still empty must give the
        // R.string.qingshuruguanjianzi toast.
        assertEquals("an empty keyword is refused", search.getString(R.string.qingshuruguanjianzi), AppStart.toast());
        AppStart.turn();
        AppStart.type(search, R.id.et_keyword, "North");
        search.findViewById(R.id.tv_search).performClick();
        View found = AppStart.waitFor(search, "North loop", true, 20000L);
        assertNotNull("the search finds the route by a word of its name", found);
        // Checking that the other route is absent, and not only that the match is present, shows
        // the keyword filters the results.
        assertNull(AppStart.find(search.getWindow().getDecorView(), "South loop", true));
        AppStart.print(search);

        AppStart.tapRow(found);
        Activity detail = AppStart.next(search, VisitRouteDetailListModeActivity.class, 5000L);
        // The detail numbers each stop with its place in the route, so the two seeded stops show
        // as 1. and 2.
        assertNotNull(AppStart.waitFor(detail, "1.Harbour Foods", false, 20000L));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "2.Quay Kiosk"));

        // the map mode: a card for the located stop, the count of those without a place; the card opens the customer
        detail.findViewById(R.id.iv_map_picture).performClick();
        Activity map = AppStart.next(detail, VisitRouteDetailMapModeActivity.class, 5000L);
        View card = AppStart.waitFor(map, "Harbour Foods", false, 20000L);
        assertNotNull("the located stop's card", card);
        assertNull("no card for the stop without a place", AppStart.find(map.getWindow().getDecorView(), "Quay Kiosk", true));
        // wudingwei_d_jia is formatted with 1 because one of the two stops, c-403, has no
        // coordinates.
        assertNotNull(AppStart.waitFor(map, String.format(map.getString(R.string.wudingwei_d_jia), 1), false, 5000L));
        AppStart.print(map);
        View pager = map.findViewById(R.id.vp_customer_card);
        // A hand-built tap: ACTION_DOWN at (100, 50), then ACTION_UP 50 ms later at (104, 52), a
        // move of 4 and 2 pixels, well under the pager's touch slop, so it counts as a tap on the
        // card and not a swipe.
        long now = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 104, 52, 0));
        Activity customer = AppStart.next(map, com.talnodex.customer.page.detail.CustomerDetailActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(customer, "Harbour Foods", false, 20000L));
        // The customer screen is finished directly and the map is closed with its own back button,
        // which returns to the same detail instance that menu is used on next.
        customer.finish();
        AppStart.turn();
        map.findViewById(R.id.tv_back).performClick();
        // The check comes right after the click with no AppStart.turn in between, so the back
        // button must start finishing the map at once.
        assertTrue(map.isFinishing());
        AppStart.turn();
        menu(detail, detail.getString(R.string.bianji));
        Activity form = AppStart.next(detail, NewVisitLineActivity.class, 5000L);
        assertNotNull("the edit form lists the route's customer", AppStart.waitFor(form, "1.Harbour Foods", false, 20000L));
        form.findViewById(R.id.top_right_text).performClick();
        assertNotNull(AppStart.waitFor(form, form.getString(R.string.tijiao), false, 10000L));
        // The second step must come pre-filled with the stored name before it is replaced.
        assertEquals("the form keeps the route's name", "North loop", ((android.widget.EditText) form.findViewById(R.id.new_visit_line_step2_name)).getText().toString());
        AppStart.type(form, R.id.new_visit_line_step2_name, "North ring");
        form.findViewById(R.id.top_right_text).performClick();
        // Polls for up to 30 s until the form finishes, so a failed save shows up as a toast
        // mismatch.
        for (long end = System.currentTimeMillis() + 30000L; !form.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(form.getString(R.string.edit_visit_route_success), AppStart.toast());
        JsonArray stored = StubServer.store().list("e100/visitroute:Route", null);
        // The count stays at 2, so the edit replaced the route instead of adding one; the test
        // expects the renamed route at index 1 with its first stop unchanged.
        assertEquals(2, stored.size());
        JsonObject renamed = stored.get(1).getAsJsonObject();
        assertEquals("North ring", renamed.get("name").getAsString());
        assertEquals("Harbour Foods", renamed.getAsJsonArray("customerArray").get(0).getAsJsonObject().get("name").getAsString());
        // The rest of the test uses the detail started after the form, not the detail that opened
        // the form.
        Activity edited = AppStart.next(form, VisitRouteDetailListModeActivity.class, 5000L);
        assertNotNull("the detail shows the new name", AppStart.waitFor(edited, "North ring", true, 20000L));
        // The history entry shows the field, the old value and the new value joined by an arrow.
        assertNotNull("the detail lists the edit in the route's history", AppStart.waitFor(edited, "name: North loop -> North ring", false, 10000L));
        AppStart.print(edited);

        // the whole history, newest first
        edited.findViewById(R.id.rl_history).performClick();
        Activity history = AppStart.next(edited, VisitRouteHistoryActivity.class, 5000L);
        View created = AppStart.waitFor(history, "Li Ming created the route", false, 20000L);
        assertNotNull(created);
        View edit = AppStart.find(history.getWindow().getDecorView(), "Li Ming edited the route", false);
        // getLocationInWindow fills an [x, y] pair, so comparing index 1 compares heights; a
        // smaller y means the entry is drawn higher, so the edit must appear above the creation
        // entry.
        int[] first = new int[2];
        int[] second = new int[2];
        edit.getLocationInWindow(first);
        created.getLocationInWindow(second);
        assertTrue("the edit stands above the making", first[1] < second[1]);
        AppStart.print(history);
        history.findViewById(R.id.tv_back).performClick();
        assertTrue(history.isFinishing());
        AppStart.turn();

        menu(edited, edited.getString(R.string.shanchu));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The newest dialog after the delete item must be the R.string.shanchucibaifangluxian
        // confirmation, and its right button confirms.
        assertEquals(edited.getString(R.string.shanchucibaifangluxian), ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_right_button).performClick();
        // Polls for up to 30 s until the detail finishes after the delete.
        for (long end = System.currentTimeMillis() + 30000L; !edited.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals(edited.getString(R.string.shanchuchenggong), AppStart.toast());
        stored = StubServer.store().list("e100/visitroute:Route", null);
        // Only the untouched route remains in the store after the delete.
        assertEquals(1, stored.size());
        assertEquals("South loop", stored.get(0).getAsJsonObject().get("name").getAsString());
        // Polls the original list for up to 20 s until no view matching North is found, then
        // asserts once more so that a timeout fails the test.
        for (long end = System.currentTimeMillis() + 20000L; AppStart.find(list.getWindow().getDecorView(), "North", true) != null
                && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertNull("the route list no longer shows it", AppStart.find(list.getWindow().getDecorView(), "North", true));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "South loop", true));
        AppStart.print(list);
    }

    /** Opens the detail's menu and taps the item. */
    private static void menu(Activity detail, String item) {
        // The item is searched for in the newest dialog, so the iv_menu tap must show the menu as
        // a dialog; if the item is missing, find returns null and the click throws.
        detail.findViewById(R.id.iv_menu).performClick();
        AppStart.turn();
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        AppStart.turn();
    }

    /** A route of Li Ming's with one customer, as the route form stores it. */
    private static void route(String name, String code, String customer, String moreStops) {
        // Both records are built as JSON text, so the name and customer go in unescaped and must
        // hold no double quotes or backslashes. The customer gets fixed coordinates 31.23 and
        // 121.47, stored as numbers on the customer but as strings in the stop. Each route is
        // owned by emp1 in org d2 and has one creation entry in historyLogs.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"id\": \"" + code + "\", \"code\": \"" + code
                + "\", \"name\": \"" + customer + "\", \"deptCode\": \"d2\", \"latestDynamicTime\": \"0\", \"latitude\": 31.23, \"longitude\": 121.47}")
                .getAsJsonObject());
        StubServer.store().save("e100/visitroute:Route", JsonParser.parseString("{\"name\": \"" + name + "\", \"remark\": \"\", "
                + "\"visitOrderWay\": \"2\", \"lockVisitOrder\": \"0\", \"picURL\": \"\", \"customerArray\": [{\"code\": \"" + code
                + "\", \"name\": \"" + customer + "\", \"latitude\": \"31.23\", \"longitude\": \"121.47\", \"isMark\": \"1\", \"allDay\": \"0\", "
                + "\"startTime\": \"\", \"endTime\": \"\", \"orderIndex\": \"1\"}" + moreStops + "], \"employeeArray\": [{\"code\": \"emp1\", \"name\": \"Li Ming\"}], "
                + "\"orgArray\": [{\"code\": \"d2\", \"name\": \"Sales\"}], \"createby\": \"emp1\", \"createon\": \"1765000000000\", \"lastupdateby\": \"emp1\", "
                + "\"lastupdateon\": \"1765000000000\", \"historyLogs\": [{\"type\": \"1\", \"name\": \"Li Ming\", \"title\": \"created the route\", "
                + "\"content\": \"\", \"timestamp\": \"1765000000000\", \"date\": \"2025-12-06\", \"time\": \"13:46\"}]}").getAsJsonObject());
    }
}
