/*
 * Drives two task forms from the visit tab and checks that an executor picked in the org-tree
 * picker is offered again on the next form. On the first form, the people row starts the picker.
 * The picker's result is handed back to the form by hand through shadowOf(form).receiveResult. On
 * the second form, the same row must start ScheduleRecentEmpActivity, which is handled the same
 * way. The private save helper clicks save and confirms any overlap alert until the stub server's
 * schedule store reaches the expected count, so the second save's count of 2 depends on the first
 * save having landed.
 */
package com.talnodex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.talnodex.AppStart;
import com.talnodex.visit.VisitScheduleJobTest;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.ScheduleRecentEmpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * Executors of new tasks: the first is picked in the org tree, and the next task's form offers the
 * recent pick, so the same colleague is chosen with one tap; both tasks are stored with both
 * executors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExecutorPickJobTest {
    /**
     * Class-level setup for the single test: AppStart.middayZone is called, then the stub server
     * is started once.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    /**
     * Stops the server started in startServer once the class's test has finished.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aColleaguePickedInTheOrgTreeIsOfferedAgainAmongTheRecentOnes() throws Exception {
        // Signs in and lands on the visit tab; main stays the host from which both forms are
        // opened.
        Activity main = VisitScheduleJobTest.signInToVisitTab();

        // Opens the form from the create panel's item labelled R.string.xinjianrenwu, using the
        // helper from VoiceTextInputJobTest.
        Activity form = VoiceTextInputJobTest.openForm(main, R.string.xinjianrenwu);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Depot stock check");
        // Brings the R.string.woziji text into view before the people row rl_choose_peoples is
        // tapped.
        scrolledTo(form, form.getString(R.string.woziji));
        AppStart.tap(form, R.id.rl_choose_peoples);
        // The started intent is kept: it is opened as the picker and later passed to receiveResult
        // as the request.
        Intent pick = AppStart.nextStarted(form, 10000L);
        Activity picker = AppStart.open(pick);
        // the colleagues are listed by name, Wang Fang towards the end: scrolled to, as a finger does
        ListView colleagues = picker.findViewById(R.id.lv_vertical);
        // Waiting for the first name ensures the org tree's list has loaded before it is scrolled.
        assertNotNull(AppStart.waitFor(picker, "Li Ming", false, 30000L));
        // Selecting the last row moves the list to its end, where the colleague to pick is found.
        colleagues.setSelection(colleagues.getCount() - 1);
        AppStart.frame(picker);
        AppStart.tapRow(AppStart.waitFor(picker, "Wang Fang", false, 10000L));
        // Gives the row tap a short wait before confirming; the returned intent is not used.
        AppStart.nextStarted(picker, 500L);
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        // Robolectric does not pass the picker's result to the form by itself, so the result code
        // and intent are delivered against the original request.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull("the form shows the pick", scrolledTo(form, "Wang Fang"));
        // Returns once the store holds exactly one schedule.
        save(form, 1);

        // A second task form; its people row should now start the recent-colleagues screen instead
        // of the org tree.
        form = VoiceTextInputJobTest.openForm(main, R.string.xinjianrenwu);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Call the bank");
        scrolledTo(form, form.getString(R.string.woziji));
        AppStart.tap(form, R.id.rl_choose_peoples);
        pick = AppStart.nextStarted(form, 10000L);
        // Fails here if the started component is anything but ScheduleRecentEmpActivity, before
        // the screen is opened.
        assertEquals("the recent colleagues are offered", ScheduleRecentEmpActivity.class.getName(), pick.getComponent().getClassName());
        Activity recent = AppStart.open(pick);
        RecyclerView offered = recent.findViewById(R.id.rv_recent_receivers);
        assertNotNull(AppStart.waitFor(recent, "Wang Fang", false, 10000L));
        // containsAll ignores order and any extra rows, so both names only need to be among those
        // offered.
        assertTrue(AppStart.texts(offered).containsAll(Arrays.asList("Li Ming", "Wang Fang")));
        AppStart.row(AppStart.find(offered, "Wang Fang")).performClick();
        AppStart.nextStarted(recent, 500L);
        // After the tap, the chosen strip rv_choosed must hold both names.
        assertTrue(AppStart.texts(recent.findViewById(R.id.rv_choosed)).containsAll(Arrays.asList("Li Ming", "Wang Fang")));
        AppStart.print(recent);
        recent.findViewById(R.id.btn_sift_confirm).performClick();
        // Same hand-delivered result as for the picker, now from the recent screen.
        shadowOf(form).receiveResult(pick, shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        assertNotNull("the form shows the pick", scrolledTo(form, "Wang Fang"));
        // Count 2, because the store already holds the first task.
        save(form, 2);

        // Each stored task's executor array must contain both codes emp1 and emp2. The check is a
        // substring test on the array's JSON text. An empty list would pass, but save has already
        // asserted two tasks.
        for (JsonElement task : StubServer.store().list("e100/schedule:Schedule", null)) {
            JsonArray executors = task.getAsJsonObject().getAsJsonArray("executor");
            assertTrue(task.toString(), executors.toString().contains("\"emp1\"") && executors.toString().contains("\"emp2\""));
        }
    }

    /** The form's view that shows the text, scrolled to as a finger does; null when none does. */
    private static android.view.View scrolledTo(Activity form, String text) {
        // Runs up to ten rounds of frame, search and scroll; returns null if the text never
        // appears.
        for (int i = 0; i < 10; i++) {
            AppStart.frame(form);
            android.view.View shown = AppStart.find(form.getWindow().getDecorView(), text, true);
            if (shown != null) {
                return shown;
            }
            // Scrolls only after a miss, so text that is already visible is returned without
            // moving the page.
            AppStart.scroll(form.getWindow().getDecorView());
        }
        return null;
    }

    /** Saves the form, with the overlap alert confirmed, until the server keeps the given number of tasks. */
    private static void save(Activity form, int count) {
        // The form's top-right text is its save action.
        form.findViewById(R.id.top_right_text).performClick();
        // Loops until the store holds count schedules or 60000 ms pass. Any activity started
        // meanwhile is taken as the overlap alert.
        for (long end = System.currentTimeMillis() + 60000L; StubServer.store().list("e100/schedule:Schedule", null).size() < count
                && System.currentTimeMillis() < end; ) {
            Intent alert = AppStart.nextStarted(form, 250L);
            if (alert != null) {
                Activity overlap = AppStart.open(alert);
                // Clicking the alert's R.string.ok text lets the save go on.
                AppStart.find(overlap.getWindow().getDecorView(), form.getString(R.string.ok)).performClick();
            }
        }
        // Fails if time ran out first, or if more tasks than expected are stored.
        assertEquals(count, StubServer.store().list("e100/schedule:Schedule", null).size());
    }
}
