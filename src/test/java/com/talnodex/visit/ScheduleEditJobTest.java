/*
 * Checks editing a task's title from its detail screen. A task is added with the shared addTask
 * helper, found on the visit tab and opened. The test checks the detail's title bar and then opens
 * the edit form from its menu. An empty title must be refused with a toast. The new title must
 * reach the server, the detail and the visit tab. Results pass back by hand twice: first from the
 * form to the detail, then from the detail to the main screen.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A task edited from its detail's menu: an empty title is refused, the new title is stored and listed on the visit tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleEditJobTest {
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
    public void taskTitleIsChangedFromItsDetail() throws Exception {
        // This starts the same way as ScheduleCancelJobTest, signed in on the visit tab with one
        // added task.
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        ScheduleCancelJobTest.addTask(main, "Depot stock check");

        AppStart.nextStarted(main, 3000L);
        View row = AppStart.waitFor(main, "Depot stock check", false, 60000L);
        // The main screen is printed only when the row is missing, before the assertion below
        // stops the test.
        if (row == null) {
            AppStart.print(main);
        }
        assertNotNull("the visit tab lists the task", row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // The list's item listener is run on the row that holds the title, found by climbing to
        // the AdapterView's direct child.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent opened = AppStart.nextStarted(main, 30000L);
        Activity detail = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(detail, "Depot stock check", false, 60000L));
        // Both parts must hold: the right-hand title text is on screen, and the fanhui text is
        // present.
        assertTrue("the detail's title bar", AppStart.onScreen(detail.findViewById(R.id.top_right_text))
                && AppStart.find(detail.getWindow().getDecorView(), detail.getString(R.string.fanhui)) != null);

        detail.findViewById(R.id.top_right_text).performClick();
        AppStart.nextStarted(detail, 1000L);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        menu.findViewById(R.id.btn_card_edit).performClick();
        Activity form = AppStart.next(detail, AddOrEditScheduleActivity.class, 30000L);
        AppStart.nextStarted(form, 2000L);
        EditText title = form.findViewById(R.id.cet_title);
        assertEquals("Depot stock check", title.getText().toString());
        // An empty title must be refused. The expected toast is the renwu string followed by
        // bunengweikong.
        title.setText("");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown(form.getString(R.string.renwu) + form.getString(R.string.bunengweikong));
        title.setText("Depot stock count");
        form.findViewById(R.id.top_right_text).performClick();
        // The loop polls the first stored schedule until its name is the new title, for at most 60
        // seconds. If the name never changes, the assertion below fails.
        for (long end = System.currentTimeMillis() + 60000L; !"Depot stock count".equals(StubServer.store()
                .list("e100/schedule:Schedule", null).get(0).getAsJsonObject().get("name").getAsString()) && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(form, 250L);
        }
        assertEquals("the server keeps the new title", "Depot stock count", StubServer.store()
                .list("e100/schedule:Schedule", null).get(0).getAsJsonObject().get("name").getAsString());
        // The store can change before the form closes, so the form gets about 30 more seconds to
        // finish.
        for (int i = 0; i < 120 && !form.isFinishing(); i++) {
            AppStart.nextStarted(form, 250L);
        }
        // The form was opened through AppStart.next, which gives no intent back here, so the
        // form's own intent is used to match the result.
        shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertNotNull("the detail shows the new title", AppStart.waitFor(detail, "Depot stock count", false, 60000L));
        AppStart.print(detail);
        // Going back closes the detail. Its result then reaches the main screen paired with the
        // intent that opened it.
        detail.onBackPressed();
        shadowOf(main).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertNotNull("the visit tab lists the new title", AppStart.waitFor(main, "Depot stock count", false, 60000L));
        assertNull(AppStart.find(main.getWindow().getDecorView(), "Depot stock check"));
    }
}
