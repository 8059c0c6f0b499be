/*
 * Creates a meeting and a training through the visit tab's create panel, checks that both appear
 * in the visit tab's list, then edits the meeting's title from its detail screen. openForm finds
 * the panel's grid item by its label text. save types a title and taps the form's top-right text,
 * returning whatever the form starts. confirm handles the overlap alert that the training and the
 * edit must raise, then waits for the form to finish. The edit's result is handed back to the
 * detail by hand with receiveResult, and the stored schedule is checked for the new title.
 */
package com.talnodex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.visit.VisitScheduleJobTest;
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

/** Meetings and trainings made from the visit tab's schedule panel, listed, and one edited from its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleWorkJobTest {
    /**
     * Once for the class, AppStart.middayZone is called before the stub server starts.
     */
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
    public void createsSchedulesOfSeveralKindsAndEditsOne() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();

        // The first save is tried with no title, to check that it is refused.
        Activity meeting = openForm(main, R.string.xinjianhuiyi);
        meeting.findViewById(R.id.top_right_text).performClick();
        // AppStart.toast reads the refusal's toast, whose text must end with
        // R.string.bunengweikong.
        String empty = AppStart.toast();
        assertNotNull("an empty title is refused", empty);
        assertTrue(empty, empty.endsWith(meeting.getString(R.string.bunengweikong)));
        // The meeting's save result is ignored. The training's save is passed to confirm, which
        // requires the R.string.overlapped_tips_msg alert.
        save(meeting, "Quarterly review");
        Activity training = openForm(main, R.string.xinjianpeixun);
        confirm(training, save(training, "Product training"), R.string.overlapped_tips_msg);

        AppStart.nextStarted(main, 3000L);
        // Scrolls the visit tab's page until the list swipe_target starts at the top of the
        // screen, so its rows can be found.
        scrollUp(main.findViewById(R.id.rl_calendar_container), R.id.swipe_target);
        assertNotNull("the visit tab lists the meeting", AppStart.waitFor(main, "Quarterly review", false, 30000L));
        assertNotNull("and the training", AppStart.waitFor(main, "Product training", false, 30000L));

        AppStart.tapRow(AppStart.find(main.getWindow().getDecorView(), "Quarterly review"));
        Activity detail = AppStart.open(AppStart.nextStarted(main, 5000L));
        assertNotNull(AppStart.waitFor(detail, "Quarterly review", false, 30000L));
        detail.findViewById(R.id.top_right_text).performClick();
        // The top-right text opens a dialog menu; its decor view is taken so the R.string.bianji
        // item can be found in it.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.nextStarted(detail, 1000L);
        AppStart.find(menu, detail.getString(R.string.bianji)).performClick();
        // The intent is kept so the edit's result can later be delivered back to the detail
        // against it.
        Intent editing = AppStart.nextStarted(detail, 30000L);
        Activity edit = AppStart.open(editing);
        // Editing must raise the overlap alert with its own message,
        // R.string.overlapped_tips_msg_edit.
        confirm(edit, save(edit, "Review in room 2"), R.string.overlapped_tips_msg_edit);
        // The store's entry at index 1 is taken as the edited meeting.
        assertEquals("the server keeps the new title", "Review in room 2", StubServer.store()
                .list("e100/schedule:Schedule", null).get(1).getAsJsonObject().get("name").getAsString());
        // Robolectric does not return the finished edit's result by itself. It is passed to the
        // detail here, after which the detail must show the new title.
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull("the detail shows the new title", AppStart.waitFor(detail, "Review in room 2", false, 30000L));
        AppStart.print(detail);
    }

    /** The visit tab's create button, then the panel's item with the label. */
    private static Activity openForm(Activity main, int label) {
        // The create button starts the panel that holds the operation grid.
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        // Items are built straight from the adapter with getView, not taken from the grid's
        // children. Every item whose name text matches the label is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (panel.getString(label).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        // The clicked item starts the form, which is opened and given a short wait before it is
        // returned.
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        return form;
    }

    /** Types the title, saves, and returns what the form starts (the overlap alert, if any). */
    private static Intent save(Activity form, String title) {
        ((EditText) form.findViewById(R.id.cet_title)).setText(title);
        form.findViewById(R.id.top_right_text).performClick();
        // Returns what the form starts, if anything. confirm treats a null here as an alert still
        // on its way.
        return AppStart.nextStarted(form, 5000L);
    }

    /** The dialog that warns of the schedule at the same time shows the message; its OK goes on. */
    private static void confirm(Activity form, Intent alert, int message) {
        alert = alert != null ? alert : AppStart.nextStarted(form, 30000L); // the overlap check's answer, slower under load
        assertNotNull("the overlap is shown", alert);
        Activity shown = AppStart.open(alert);
        // The alert must contain the given message, which tells the new-schedule alert from the
        // edit alert.
        assertNotNull("the overlap is shown", AppStart.find(shown.getWindow().getDecorView(), form.getString(message)));
        AppStart.find(shown.getWindow().getDecorView(), form.getString(R.string.ok)).performClick();
        // Up to 240 rounds of 250 ms, about 60 seconds. The loop ends early once the form is
        // finishing, and does not fail if it never does.
        for (int i = 0; i < 240 && !form.isFinishing(); i++) { // the form closes on the save's answer
            AppStart.nextStarted(form, 250L);
        }
    }

    /** Scrolls the page of the view, as a finger does, until its view with the id is at the top of the screen. */
    private static void scrollUp(View inPage, int id) {
        View page = inPage;
        // Walks up the parents to the first ScrollView ancestor, which is the page that gets
        // scrolled.
        while (!(page instanceof android.widget.ScrollView)) {
            page = (View) page.getParent();
        }
        int top = 0;
        // Sums getTop of the target and of each ancestor below the page, giving the target's
        // offset in the page's content. For example, a list at 40 inside a container at 300 gives
        // 340.
        for (View child = page.findViewById(id); child != page; child = (View) child.getParent()) {
            top += child.getTop();
        }
        // Scrolling to that offset puts the target's top at the page's top edge.
        page.scrollTo(0, top);
    }
}
