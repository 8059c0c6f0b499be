package com.talnodex.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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

/** The visit tab's filter shows only the user's schedules of the chosen type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgendaFilterJobTest {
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
    public void filterShowsSchedulesOfTheChosenType() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        add(main, R.string.xinjianrenwu, "Depot stock check");
        add(main, R.string.xinjianhuiyi, "Quarterly review");
        assertNotNull("unfiltered, the tab lists the task", listed(main, "Depot stock check"));

        AppStart.scrollTo(main, R.id.ll_search_people); // back up to the tab's title row
        AppStart.tap(main, R.id.ll_search_people);
        Intent opened = AppStart.nextStarted(main, 30000L);
        Activity filter = AppStart.open(opened);
        AppStart.nextStarted(filter, 2000L);
        // a type is a chip around its name
        ((View) AppStart.find(filter.getWindow().getDecorView(), filter.getString(R.string.huiyi)).getParent()).performClick();
        filter.findViewById(R.id.complete).performClick();
        shadowOf(main).receiveResult(opened, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppStart.nextStarted(main, 5000L);
        assertNotNull("the tab lists the meeting", listed(main, "Quarterly review"));
        AppStart.print(main);
        assertNull("and not the task", AppStart.find(main.getWindow().getDecorView(), "Depot stock check"));
    }

    /** A schedule made from the visit tab's schedule panel; one at an hour already taken confirms the overlap. */
    private static void add(Activity main, int label, String title) {
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (panel.getString(label).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText(title);
        int before = StubServer.store().list("e100/schedule:Schedule", null).size();
        form.findViewById(R.id.top_right_text).performClick();
        Intent alert = AppStart.nextStarted(form, 5000L);
        if (alert != null) {
            Activity shown = AppStart.open(alert);
            AppStart.find(shown.getWindow().getDecorView(), form.getString(R.string.ok)).performClick();
        }
        // the save ends when the server has stored the schedule
        for (long end = System.currentTimeMillis() + 60000L; StubServer.store().list("e100/schedule:Schedule", null).size() == before
                && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(form, 250L);
        }
    }

    /** Waits until the tab's list, scrolled to the top of the screen as a finger does, shows the text; else null. */
    private static View listed(Activity main, String text) {
        for (long end = System.currentTimeMillis() + 30000L; System.currentTimeMillis() < end; ) {
            scrollUp(main.findViewById(R.id.rl_calendar_container), R.id.swipe_target);
            View found = AppStart.find(main.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            AppStart.nextStarted(main, 250L);
        }
        return null;
    }

    /** Scrolls the page of the view, as a finger does, until its view with the id is at the top of the screen. */
    private static void scrollUp(View inPage, int id) {
        View page = inPage;
        while (!(page instanceof android.widget.ScrollView)) {
            page = (View) page.getParent();
        }
        int top = 0;
        for (View child = page.findViewById(id); child != page; child = (View) child.getParent()) {
            top += child.getTop();
        }
        page.scrollTo(0, top);
    }
}
