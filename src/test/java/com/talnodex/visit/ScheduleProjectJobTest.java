/*
 * Drives the new-task flow against the stub server. The visit tab's create button opens a panel,
 * the panel's grid item labelled R.string.xinjianrenwu opens the form, and the form's project row
 * opens SelectProjectActivity. Two projects are ticked there, and the picker's result is handed
 * back to the form by hand. A second trip through SelectedProjectActivity deletes one entry under
 * a search filter and is left with top_left_text; the saved task still holds both projects. The
 * save is confirmed by polling the store under "e100/schedule:Schedule", and the task's detail
 * must show the same names joined by "、".
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ProjectDetailJobTest;
import com.talnodex.work.ui.activity.SelectProjectActivity;
import com.talnodex.work.ui.activity.SelectedProjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/** The user's projects picked on a new task's form: listed, ticked, shown on the form, stored with the task and shown on its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleProjectJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
        // Three projects with member lists are shared by the single test; the third lists only
        // "emp2", and the picker must leave it out.
        ProjectDetailJobTest.project("Depot upgrade", "Shelving for the depot", "emp1,emp2");
        ProjectDetailJobTest.project("Harbour relaunch", "New shelves at the harbour store", "emp1");
        ProjectDetailJobTest.project("Warehouse audit", "Wang Fang's count", "emp2");
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void projectsArePickedForATask() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        // The returned Intent is discarded; the call is used only for its wait of up to a second,
        // before the grid is read.
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        // Every adapter item is built with getView and compared by its name text; there is no
        // break, so each item whose label matches is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // contentEquals compares against any CharSequence, so styled text in the label still
            // matches the plain resource string.
            if (panel.getString(R.string.xinjianrenwu).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Depot stock check");

        AppStart.tap(form, R.id.rl_select_project);
        Intent pick = AppStart.nextStarted(form, 20000L);
        // The Intent is checked for its target before AppStart.open starts it, and it is kept as
        // the key for the result delivered later.
        assertEquals(SelectProjectActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = AppStart.open(pick);
        // The list fills from the stub server, so the test waits up to 30 s for the last expected
        // name before reading the rows.
        assertNotNull(AppStart.waitFor(picker, "Harbour relaunch", false, 30000L));
        View list = picker.findViewById(R.id.listView_project);
        assertEquals("the user's projects, not a colleague's", Arrays.asList("Depot upgrade", "Harbour relaunch"), AppStart.texts(list));
        AppStart.row(AppStart.find(list, "Depot upgrade")).performClick();
        AppStart.row(AppStart.find(list, "Harbour relaunch")).performClick();
        // The ok button's label is read after a frame; R.string.queding__d_ is formatted with 2,
        // one for each ticked row.
        AppStart.frame(picker);
        assertEquals("both are chosen", picker.getString(R.string.queding__d_, 2),
                ((TextView) picker.findViewById(R.id.btn_ok)).getText().toString());
        AppStart.print(picker);
        AppStart.tap(picker, R.id.btn_ok);
        // Robolectric does not pass the picker's result back by itself, so its result code and
        // Intent are given to the form under the same pick Intent.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
        // The project row's texts are its label and then the names in the order they were ticked,
        // joined by "、".
        assertEquals("the form shows them", Arrays.asList(form.getString(R.string.guanlianxiangmu), "Depot upgrade、Harbour relaunch"),
                AppStart.texts(form.findViewById(R.id.rl_select_project)));
        AppStart.print(form);

        // opened again, the chosen list found by a name's capitals drops the very project deleted there
        AppStart.tap(form, R.id.rl_select_project);
        Activity again = AppStart.next(form, SelectProjectActivity.class, 20000L);
        AppStart.tap(again, R.id.tv_select_project);
        Activity chosen = AppStart.next(again, SelectedProjectActivity.class, 10000L);
        AppStart.type(chosen, R.id.search_group_name, "Harbour");
        AppStart.turn();
        View harbour = AppStart.find(chosen.findViewById(R.id.listview_selected_project), "Harbour relaunch");
        assertNotNull("found by its capital", harbour);
        // The delete control is taken from the row found while filtered. Clearing the filter
        // afterwards shows that only that entry was removed.
        AppStart.row(harbour).findViewById(R.id.img_delete_project).performClick();
        AppStart.type(chosen, R.id.search_group_name, "");
        AppStart.turn();
        assertEquals("the other stays chosen", Arrays.asList("Depot upgrade"), AppStart.texts(chosen.findViewById(R.id.listview_selected_project)));
        // The picker is left with top_left_text. The stored task below still has both projects, so
        // this deletion does not reach the form.
        AppStart.tap(again, R.id.top_left_text);

        form.findViewById(R.id.top_right_text).performClick();
        JsonArray stored = StubServer.store().list("e100/schedule:Schedule", null);
        // Polls for up to 30 s, waiting up to 250 ms per pass, until one schedule is stored. On
        // timeout stored.get(0) throws instead of asserting.
        for (long until = System.currentTimeMillis() + 30000L; stored.size() < 1 && System.currentTimeMillis() < until; ) {
            AppStart.nextStarted(form, 250L);
            stored = StubServer.store().list("e100/schedule:Schedule", null);
        }
        JsonArray projects = stored.get(0).getAsJsonObject().getAsJsonArray("project");
        assertEquals("the task keeps both projects", 2, projects.size());
        // The stored project array keeps the order of ticking: index 0 is the first row clicked.
        assertEquals("Depot upgrade", projects.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Harbour relaunch", projects.get(1).getAsJsonObject().get("name").getAsString());

        AppStart.tapRow(VisitScheduleJobTest.shown(main, "Depot stock check"));
        Activity detail = AppStart.open(AppStart.nextStarted(main, 30000L));
        assertNotNull("the task's detail shows them", AppStart.waitFor(detail, "Depot upgrade、Harbour relaunch", false, 30000L));
        assertEquals(Arrays.asList(detail.getString(R.string.guanlianxiangmu), "Depot upgrade、Harbour relaunch"),
                AppStart.texts(detail.findViewById(R.id.detail_project)));
        AppStart.print(detail);
    }
}
