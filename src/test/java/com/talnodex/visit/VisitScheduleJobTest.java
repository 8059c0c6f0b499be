/*
 * Signs in to the visit tab through signInToVisitTab, seeds two schedules assigned to the user,
 * then creates a third through the tab's create panel and checks that StubServer stores it. The
 * helpers share one pattern: shown resets the scroll views to the top and scrolls until a text
 * appears, detail climbs from that text to its list row and clicks it to get the detail intent,
 * and executor reads the user's stored answer back. The two seeded visits are opened in turn, one
 * accepted and one refused with a reason, and the stored executor fields are checked after each.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import stubserver.StubServer;

/**
 * The visit tab after sign-in; a schedule made on the app's own screen, stored by the server stand-in and listed;
 * visits that a colleague assigned to the user accepted and refused from their details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitScheduleJobTest {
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
    public void visitTabCreatesAndListsASchedule() throws Exception {
        // Seeded before sign-in, so the store holds two schedules before the new one is made, and
        // the new one becomes the third.
        String accepted = assigned("Harbour Foods");
        String refused = assigned("Dock Stores");
        Activity main = signInToVisitTab();
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Intent quick = AppStart.nextStarted(main, 30000L);
        assertNotNull("the visit tab opens the schedule panel", quick);
        Activity panel = AppStart.open(quick);
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        String task = panel.getString(R.string.xinjianrenwu);
        // Each grid item is built fresh from the adapter with no convert view, and any item whose
        // name text matches R.string.xinjianrenwu is clicked; the loop keeps going after a match,
        // so a second match would be clicked too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (task.contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Intent add = AppStart.nextStarted(panel, 30000L);
        assertNotNull("the panel's task item opens the schedule screen", add);
        Activity form = AppStart.open(add);
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Depot stock check");
        form.findViewById(R.id.top_right_text).performClick();
        JsonArray stored = StubServer.store().list("e100/schedule:Schedule", null);
        // Waits up to 30 s, 250 ms a pass, for a third stored schedule: the two seeded ones plus
        // the new one, which is then expected at index 2.
        for (long until = System.currentTimeMillis() + 30000L; stored.size() < 3 && System.currentTimeMillis() < until; ) {
            AppStart.nextStarted(form, 250L);
            stored = StubServer.store().list("e100/schedule:Schedule", null);
        }
        assertEquals("the server stores the schedule", 3, stored.size());
        assertEquals("Depot stock check", stored.get(2).getAsJsonObject().get("name").getAsString());

        assertNotNull("the visit tab lists the new schedule", shown(main, "Depot stock check"));
        // The R.string.cigongnengzhengzaishengjizhong notice must be absent once the list has
        // answered.
        assertNull("the visit tab hides the upgrade notice while its list answers",
                AppStart.find(main.getWindow().getDecorView(), main.getString(R.string.cigongnengzhengzaishengjizhong), true));
        AppStart.print(main);

        Intent detail = detail(main, "Depot stock check");
        // The row's intent must target VisitDetailActivityNew before it is opened.
        assertEquals(VisitDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        Activity shown = AppStart.open(detail);
        assertNotNull("the detail shows the task", AppStart.waitFor(shown, "Depot stock check", false, 30000L));
        AppStart.print(shown);
        shown.finish();

        // the visits that Wang Fang assigned: one accepted, one refused with a reason
        Activity visit = AppStart.open(detail(main, "Harbour Foods"));
        // Before answering, the visit offers both the R.string.jieshou and the R.string.jujue
        // actions.
        assertNotNull(AppStart.waitFor(visit, visit.getString(R.string.jieshou), false, 30000L));
        assertNotNull(AppStart.find(visit.getWindow().getDecorView(), visit.getString(R.string.jujue)));
        visit.findViewById(R.id.tv_oper_ok).performClick();
        AppStart.nextStarted(visit, 3000L);
        // executor reads the stored record, so this checks the server side: isRefuse changes from
        // the seeded "0" to "2".
        assertEquals("2", executor(accepted).get("isRefuse").getAsString());
        assertNotNull("the accepted visit can be started", AppStart.waitFor(visit, visit.getString(R.string.kaishibaifang), false, 30000L));
        // After accepting, the R.string.jujue action is gone.
        assertNull("and no longer asks", AppStart.find(visit.getWindow().getDecorView(), visit.getString(R.string.jujue)));
        AppStart.print(visit);
        visit.finish();

        visit = AppStart.open(detail(main, "Dock Stores"));
        assertNotNull(AppStart.waitFor(visit, visit.getString(R.string.jujue), false, 30000L));
        visit.findViewById(R.id.tv_oper_cancel).performClick();
        // The newest dialog after tv_oper_cancel is the reason dialog, whose et_reason text must
        // be stored as refuseReason.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Out of town that day");
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppStart.nextStarted(visit, 3000L);
        // Refusing must store isRefuse "1" along with the typed reason.
        assertEquals("1", executor(refused).get("isRefuse").getAsString());
        assertEquals("Out of town that day", executor(refused).get("refuseReason").getAsString());
        assertNotNull("the detail shows it refused", AppStart.waitFor(visit, visit.getString(R.string.yijujue), false, 30000L));
        AppStart.print(visit);
    }

    /** The view that shows the text, once the visit tab is scrolled to it from its top, as a finger does; else null. */
    static View shown(Activity main, String text) {
        top(main.getWindow().getDecorView());
        View shown = null;
        // Each pass waits, looks and then scrolls once, so the first look happens at the top; if
        // the text is not found within 30 s the result is null, and callers expect a view.
        for (long until = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < until; ) {
            AppStart.nextStarted(main, 250L);
            shown = AppStart.find(main.getWindow().getDecorView(), text);
            AppStart.scroll(main.getWindow().getDecorView());
        }
        return shown;
    }

    /** Scrolls each scroll view in the view back to its top. */
    private static void top(View view) {
        // The else-if stops at the first ScrollView on each branch, so a ScrollView nested inside
        // another keeps its offset, and other scrolling views such as lists are not moved.
        if (view instanceof android.widget.ScrollView) {
            view.scrollTo(0, 0);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                top(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The detail that the visit tab's row of the schedule starts. */
    private static Intent detail(Activity main, String name) {
        View row = shown(main, name);
        // Climbs from the text view until its parent is an AdapterView, so row becomes the list's
        // item view; getPositionForView maps it to its adapter position, and performItemClick
        // fires the list's item listener as a tap would.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent detail = AppStart.nextStarted(main, 30000L);
        assertNotNull("the schedule opens its detail", detail);
        return detail;
    }

    /**
     * A visit of the customer today, away from the hour that a new schedule takes by default (else the form
     * warns of the overlap), that Wang Fang created and assigned to the user, not yet answered; its id.
     */
    private static String assigned(String customer) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Before noon the hour becomes 20, otherwise 1, with minutes and seconds kept from now: at
        // 10:15 the visit runs from 20:15 to 21:15 today, and at 14:15 it runs from 01:15 to
        // 02:15.
        day.set(java.util.Calendar.HOUR_OF_DAY, day.get(java.util.Calendar.HOUR_OF_DAY) < 12 ? 20 : 1);
        long start = day.getTimeInMillis();
        // custCode is c- plus the name's length, so a 13-character name gives c-13 and an
        // 11-character one gives c-11, which keeps the two seeds apart. The creator is emp2 and
        // the only executor is emp1, with isRefuse "0".
        JsonObject saved = StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"name\": \"" + customer
                + "\", \"type\": \"1\", \"isAllday\": \"0\", \"isRepeat\": \"0\", \"reportStatus\": \"11\", \"startTime\": " + start
                + ", \"endTime\": " + (start + 3600000L) + ", \"customer\": [{\"custCode\": \"c-" + customer.length() + "\", \"name\": \"" + customer
                + "\"}], \"creator\": {\"empCode\": \"emp2\", \"name\": \"Wang Fang\"}, \"executor\": [{\"empCode\": \"emp1\", \"isRefuse\": \"0\"}]}").getAsJsonObject());
        // The first save returns the record with its id, which is copied into scheduleId; the
        // record is saved again, and the id from that save is what executor searches for.
        saved.add("scheduleId", saved.get("id"));
        return StubServer.store().save("e100/schedule:Schedule", saved).get("id").getAsString();
    }

    /** The user's executor record of the stored schedule. */
    private static JsonObject executor(String id) {
        // Scans the stored schedules for the id and returns the first executor entry, the only one
        // seeded; returns null if no record has that id.
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/schedule:Schedule", null)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().getAsJsonArray("executor").get(0).getAsJsonObject();
            }
        }
        return null;
    }

    /** Signs in, with the enterprise's schedule form settings as a manager saves them (no own columns), and opens the visit tab. */
    public static Activity signInToVisitTab() {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        // The tab is clicked on the activity returned by sign-in, and that same activity is
        // returned for the tab's later lookups.
        main.findViewById(R.id.main_tab_visit).performClick();
        AppStart.nextStarted(main, 3000L);
        return main;
    }
}
