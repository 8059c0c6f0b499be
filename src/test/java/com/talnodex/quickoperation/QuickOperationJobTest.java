/*
 * Opens the schedule quick panel from the visit tab and checks that one of its operations opens
 * the schedule screen. It then edits the quick operation settings and checks that they hold at
 * most nine operations and keep the choice after a save. toggle finds a settings row by its text
 * and returns that row's add/remove button. selected reads which rows currently show a move
 * handle. The test compares the list from selected before the save with the list after the
 * settings are opened again.
 */
package com.talnodex.quickoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.AppStart;
import com.talnodex.visit.VisitScheduleJobTest;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.QuickOperationSettingsActivity;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;


/**
 * The schedule quick panel from the visit tab: its operations open the schedule screen; its
 * settings choose the quick operations, at most nine, and keep the choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickOperationJobTest {
    /**
     * The zone is set before the server starts, so everything the server serves uses it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The add or remove button of the settings row that shows the operation's name, scrolled to. */
    private static View toggle(Activity settings, String name) {
        // Only the first and the last part of the list are searched: the loop runs at most twice
        // and stops as soon as the name is found.
        ListView list = settings.findViewById(R.id.dslv);
        View row = null;
        for (int end = 0; end < 2 && row == null; end++) {
            list.setSelection(end == 0 ? 0 : list.getCount() - 1);
            // The return value is ignored; the call only gives the list time to lay out its rows
            // after setSelection.
            AppStart.nextStarted(settings, 300);
            row = AppStart.find(list, name);
        }
        assertNotNull(name + " is listed", row);
        // The name's parent row holds the button, so it is looked up from that parent and not from
        // the list.
        return ((ViewGroup) row.getParent()).findViewById(R.id.quick_operation_icon);
    }

    /** The names of the settings' rows that are shown as chosen: those with a move handle. */
    private static List<String> selected(Activity settings) {
        // Only the children laid out after scrolling to the top are read, so chosen rows that are
        // off screen are not counted.
        ListView list = settings.findViewById(R.id.dslv);
        list.setSelection(0);
        AppStart.nextStarted(settings, 300);
        List<String> chosen = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View move = list.getChildAt(i).findViewById(R.id.quick_operation_move);
            if (move != null && AppStart.onScreen(move)) {
                // Each text in a chosen row is added, so the count of nine assumes each chosen row
                // shows a single text.
                chosen.addAll(AppStart.texts(list.getChildAt(i)));
            }
        }
        return chosen;
    }

    @Test
    public void schedulePanelOpensTheScheduleScreenAndSettingsKeepTheChosenOperations() throws Exception {
        // the enterprise's schedule form settings, as a manager saves them
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.next(main, ScheduleQuickOperationActivity.class, 10000);
        AppStart.waitFor(panel, "xinjianhuiyi", false, 10000);
        AppStart.print(panel);
        assertNotNull(AppStart.find(panel.getWindow().getDecorView(), "xinjianhuiyi"));
        assertNotNull(AppStart.find(panel.getWindow().getDecorView(), "xinjianpeixun"));
        AppStart.print(panel);
        ((View) AppStart.find(panel.getWindow().getDecorView(), "xinjianhuiyi").getParent()).performClick();
        AppStart.next(panel, AddOrEditScheduleActivity.class, 10000);

        panel.findViewById(R.id.quick_operation_settings_container).performClick();
        Activity settings = AppStart.next(panel, QuickOperationSettingsActivity.class, 10000);
        AppStart.nextStarted(settings, 500);
        List<String> before = selected(settings);
        assertEquals("nine operations are chosen at first: " + before, 9, before.size());
        // Adding a tenth while nine are chosen must be refused, and the toast read just after is
        // the refusal.
        toggle(settings, "xinzengpeixun").performClick();
        assertEquals("a tenth is refused", "zuiduoxuanze dgekuaijiecao 9", AppStart.toast());
        // Removing one first leaves room, so the next add of the same operation succeeds and the
        // count stays at nine.
        toggle(settings, "faqiliaotian").performClick();
        toggle(settings, "xinzengpeixun").performClick();
        AppStart.nextStarted(settings, 500);
        AppStart.print(settings);
        List<String> chosen = selected(settings);
        assertTrue(chosen.contains("xinzengpeixun"));
        assertTrue(!chosen.contains("faqiliaotian"));
        // The save button closes the settings; a screen that was still open would fail the check
        // below.
        settings.findViewById(R.id.top_right_text).performClick();
        assertTrue(settings.isFinishing());

        panel.findViewById(R.id.quick_operation_settings_container).performClick();
        Activity again = AppStart.next(panel, QuickOperationSettingsActivity.class, 10000);
        AppStart.nextStarted(again, 500);
        // The lists are compared in order, so both the chosen operations and their order must
        // survive reopening.
        assertEquals("the choice is kept", chosen, selected(again));
    }
}
