/*
 * Checks revoking a task from its detail screen. A task is added through the visit tab's panel and
 * then found in the tab's list and opened. The detail's title-bar menu is used to pick revoke, and
 * the confirm dialog is accepted. Once the detail closes, the server's stored schedule must be
 * revoked and the visit tab must show its calendar without the task. The addTask helper here is
 * also used by ScheduleEditJobTest.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A schedule cancelled (revoked) from its detail's menu after the app asks to confirm. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleCancelJobTest {
    /**
     * The zone is set before the server starts, and the server then runs for the whole class.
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
    public void scheduleIsRevokedFromItsDetail() throws Exception {
        // This helper, shared with VisitScheduleJobTest, leaves the app signed in on the visit
        // tab.
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        addTask(main, "Depot stock check");

        AppStart.nextStarted(main, 3000L);
        // The wait returns the view showing the title, or null after 60 seconds.
        View row = AppStart.waitFor(main, "Depot stock check", false, 60000L);
        assertNotNull("the visit tab lists the task", row);
        // getPositionForView and performItemClick need the list's own row, so the loop climbs from
        // the matched text to the AdapterView's direct child. With no AdapterView above it, the
        // climb ends in a cast or null failure.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item listener the way a tap would, with the row's
        // position and id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The intent is kept so the detail's result can be handed back to the main screen
        // afterwards.
        Intent opened = AppStart.nextStarted(main, 30000L);
        Activity detail = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(detail, "Depot stock check", false, 60000L));

        detail.findViewById(R.id.top_right_text).performClick();
        AppStart.nextStarted(detail, 1000L);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.find(menu, detail.getString(R.string.chexiaoricheng)).performClick();
        AppStart.nextStarted(detail, 1000L);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("the app asks to confirm", AppStart.find(confirm, detail.getString(R.string.chexiaodangqianricheng)));
        AppStart.find(confirm, detail.getString(R.string.queding)).performClick();
        // This allows up to 120 waits of 250 ms, about 30 seconds, for the detail to close itself
        // after the confirm.
        for (int i = 0; i < 120 && !detail.isFinishing(); i++) {
            AppStart.nextStarted(detail, 250L);
        }
        assertTrue("the detail closes", detail.isFinishing());
        // The first stored schedule is taken to be the task added above.
        assertEquals("the server keeps the schedule as revoked", "1", StubServer.store()
                .list("e100/schedule:Schedule", null).get(0).getAsJsonObject().get("isRevoke").getAsString());
        // Robolectric does not pass results between activities, so the detail's result reaches the
        // main screen by hand, paired with the intent that opened it.
        org.robolectric.Shadows.shadowOf(main).receiveResult(opened, org.robolectric.Shadows.shadowOf(detail).getResultCode(),
                org.robolectric.Shadows.shadowOf(detail).getResultIntent());
        // The main screen has up to 60 seconds to show the calendar text again.
        View calendar = AppStart.waitFor(main, "nian12yue", true, 60000L);
        AppStart.print(main);
        assertNotNull("the visit tab shows its calendar again", calendar);
        assertNull("and no longer lists the task", AppStart.find(main.getWindow().getDecorView(), "Depot stock check"));
    }

    /** A task made from the visit tab's schedule panel. */
    static void addTask(Activity main, String title) {
        // The panel is started from the visit tab and opened explicitly, because Robolectric only
        // records the intent.
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        // Each grid item is built fresh through the adapter rather than taken from the laid-out
        // grid. This lets items match even when they are not on screen. Every item whose name
        // equals the xinjianrenwu string gets clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (panel.getString(R.string.xinjianrenwu).contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = AppStart.open(AppStart.nextStarted(panel, 30000L));
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText(title);
        // The count is taken before the save. The loop below then waits until the store holds one
        // more schedule, or for at most 60 seconds. If the save fails, the method still returns
        // quietly, and the caller's wait for the title fails instead.
        int before = StubServer.store().list("e100/schedule:Schedule", null).size();
        form.findViewById(R.id.top_right_text).performClick();
        // the save ends when the server has stored the schedule
        for (long end = System.currentTimeMillis() + 60000L; StubServer.store().list("e100/schedule:Schedule", null).size() == before
                && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(form, 250L);
        }
    }
}
