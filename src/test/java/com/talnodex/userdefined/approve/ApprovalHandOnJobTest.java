/*
 * Checks handing an approval on to another person under Robolectric against a stub server. One
 * approval is stored, sent by emp2 and waiting for emp1, and the test opens it from the list. The
 * pick helper then drives the contact picker twice: first with the sender, which must give a
 * refusal toast, then with a colleague, after which a reason dialog appears. The stored record and
 * the list are checked last; pick expects detail to be the open detail screen.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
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

/**
 * An approval handed on from its detail: the approver picks a colleague in the contact picker; the
 * sender can't be picked, the colleague is kept as the one it waits for, the approver's buttons go,
 * and the list shows whom it waits for now.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalHandOnJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Taps hand on, picks the named colleague in the contact picker and hands the choice back. */
    private static void pick(Activity detail, String name) throws Exception {
        // The hand-on button starts the picker; its intent is kept so the result can be tied to
        // it.
        AppStart.tap(detail, R.id.ll_approve_transmit);
        Intent pick = AppStart.nextStarted(detail, 10000);
        Activity picker = AppStart.open(pick);
        // Waits for the named person's row, taps it and confirms, which sets the picker's result.
        AppStart.tapRow(AppStart.waitFor(picker, name, false, 30000));
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        // Robolectric does not deliver results on its own, so the picker's result is handed to the
        // detail's onActivityResult with the intent that started it.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theApproverHandsItOnToAColleagueButNotToItsSender() throws Exception {
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));
        Activity detail = AppStart.open(AppStart.clickRow(approvals, "Wang FandeLeave"));
        assertNotNull(AppStart.waitFor(detail, "Wang FangdeLeave", false, 30000));

        // Wang Fang sent a1, so picking her must give a toast and hand nothing on.
        pick(detail, "Wang Fang");
        AppStart.toastShown("bunengjiangshenpizhuanjiaojifaqi");

        pick(detail, "Chen Jie");
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_input_text)).setText("Away next week");
        reason.findViewById(R.id.tv_right_button).performClick();
        // Lets the UI run for up to 120 turns with 50 ms sleeps, about six seconds, until the
        // action bar leaves the screen.
        for (int i = 0; i < 120 && AppStart.onScreen(detail.findViewById(R.id.ll_approve_action_bar)); i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertEquals("the approver's buttons go", false, AppStart.onScreen(detail.findViewById(R.id.ll_approve_action_bar)));
        // The stored a1 must now wait for emp3, keep status "0" and hold the typed reason in its
        // first examineFlow step.
        JsonObject kept = ApprovalDetailJobTest.stored("a1");
        assertEquals("emp3", kept.get("approver").getAsString());
        assertEquals("0", kept.get("status").getAsString());
        JsonObject step = kept.getAsJsonObject("extend").getAsJsonArray("examineFlow").get(0).getAsJsonObject();
        assertEquals("Away next week", step.get("reason").getAsString());
        AppStart.print(detail);

        AppStart.tap(detail, R.id.top_left_text);
        // Back on the list, the row must name Chen Jie as the one it waits for.
        assertNotNull("the list shows whom it waits for", AppStart.waitFor(approvals, "dengdaiChen Jieshenpi", false, 10000));
        AppStart.print(approvals);
    }
}
