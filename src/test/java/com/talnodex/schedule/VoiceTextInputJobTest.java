/*
 * Creates a task whose description is typed on a separate text input screen. The description is
 * then checked on the form, in the stub server's stored task, and on the task's detail screen. The
 * input's result is handed back to the form by hand with receiveResult. The save is awaited by
 * polling the store for its first schedule, and the task's row on the visit tab opens the detail.
 * The static openForm is also used by ExecutorPickJobTest.
 */
package com.talnodex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import stubserver.StubServer;

/** A task's description typed on the text input screen: the form shows it, the server keeps it, the detail shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceTextInputJobTest {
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
    public void typedDescriptionIsSavedWithTheTask() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        // Opens the form from the create panel's item labelled R.string.xinjianrenwu.
        Activity form = openForm(main, R.string.xinjianrenwu);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Depot stock check");

        // Tapping the description row starts the input screen; its intent is kept as the request
        // for receiveResult.
        form.findViewById(R.id.tv_description).performClick();
        Intent opened = AppStart.nextStarted(form, 30000L);
        Activity input = AppStart.open(opened);
        View confirm = input.findViewById(R.id.top_right_text);
        // Checked before any text is set: the confirm must start disabled.
        assertFalse("with no text the confirm is greyed out", confirm.isEnabled());
        ((EditText) input.findViewById(R.id.content)).setText("Count pallets in bay 3");
        AppStart.print(input);
        // Clicked only after text is set, when the confirm should be enabled.
        confirm.performClick();
        // The input's result is passed back to the form by hand, after which the form must show
        // the typed text.
        shadowOf(form).receiveResult(opened, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertNotNull("the form shows the description", AppStart.waitFor(form, "Count pallets in bay 3", false, 30000L));

        // Taps save, then polls every 250 ms until the first schedule appears or 60000 ms pass.
        form.findViewById(R.id.top_right_text).performClick();
        for (long end = System.currentTimeMillis() + 60000L; StubServer.store().list("e100/schedule:Schedule", null).size() == 0
                && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(form, 250L);
        }
        // The stored task's describe field must hold the typed text. If no task arrived in time,
        // get(0) fails with an index error instead.
        assertEquals("the server keeps it", "Count pallets in bay 3", StubServer.store()
                .list("e100/schedule:Schedule", null).get(0).getAsJsonObject().get("describe").getAsString());
        AppStart.nextStarted(main, 3000L);
        // The new task's row on the visit tab is found by its title and tapped to open the detail.
        AppStart.tapRow(AppStart.waitFor(main, "Depot stock check", false, 30000L));
        Activity detail = AppStart.open(AppStart.nextStarted(main, 5000L));
        assertNotNull("the detail shows it", AppStart.waitFor(detail, "Count pallets in bay 3", false, 30000L));
        AppStart.print(detail);
    }

    /** The visit tab's create button, then the panel's item with the label. */
    static Activity openForm(Activity main, int label) {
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
        return form;
    }
}
