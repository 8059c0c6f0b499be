/*
 * Signs in to the visit tab, creates two tasks through the schedule panel and form, then searches
 * for a word that only one title holds. addTask walks the create path and waits until the stub
 * store's count under "e100/schedule:Schedule" grows, so the search starts only after both saves.
 * The second task is made with overlaps set, and the screen that opens after its save is answered
 * by clicking the R.string.ok text. The search result must list the matching title and not the
 * other.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.KeyEvent;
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

/** The visit tab's search finds the user's schedules by a word of their titles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleSearchJobTest {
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
    public void searchFindsSchedulesByTitle() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        addTask(main, "Depot stock check", false);
        addTask(main, "Call the bank", true);

        AppStart.tap(main, R.id.ll_search);
        Activity search = AppStart.open(AppStart.nextStarted(main, 30000L));
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("Depot");
        // Only a key-down Enter event is dispatched to the field, with no key-up, and the search
        // is expected to start on it.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits up to 60 s for the matching title. The view is printed before the null check, so a
        // failed run still leaves the screen's output.
        View found = AppStart.waitFor(search, "Depot stock check", false, 60000L);
        AppStart.print(search);
        assertNotNull("the search lists the schedule whose title holds the word", found);
        // find returns null when no view under the decor view shows the text, which is what proves
        // the other title is absent.
        assertNull("and not the other", AppStart.find(search.getWindow().getDecorView(), "Call the bank"));
    }

    /** A task made from the visit tab's schedule panel; a second one at the same hour confirms the overlap. */
    private static void addTask(Activity main, String title, boolean overlaps) {
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (panel.getString(R.string.xinjianrenwu).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText(title);
        // The count is taken before the save, so the wait below sees a new record even when
        // earlier tasks exist. The first call starts from 0 and waits for 1; the second starts
        // from 1 and waits for 2.
        int before = StubServer.store().list("e100/schedule:Schedule", null).size();
        form.findViewById(R.id.top_right_text).performClick();
        // Both titles are saved at the form's default time, so the second task falls on the first
        // one's hour and brings up the extra screen.
        if (overlaps) {
            Activity shown = AppStart.open(AppStart.nextStarted(form, 30000L));
            AppStart.find(shown.getWindow().getDecorView(), form.getString(R.string.ok)).performClick();
        }
        // the save ends when the server has stored the schedule
        for (long end = System.currentTimeMillis() + 60000L; StubServer.store().list("e100/schedule:Schedule", null).size() == before
                && System.currentTimeMillis() < end; ) {
            // After 60 s the loop ends without an assertion, so a failed save only shows later as
            // a missing search result.
            AppStart.nextStarted(form, 250L);
        }
    }
}
