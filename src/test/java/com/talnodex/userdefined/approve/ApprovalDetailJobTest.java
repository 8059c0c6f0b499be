/*
 * Seeds two approvals, one asked by Wang Fang and one by the signed-in Li Ming, then signs in and
 * opens the approvals list from the workbench. On Wang Fang's approval it checks for agree, reject
 * and transmit and no revoke, then agrees with a reason and checks the server's Examine record. It
 * then posts a comment, checks the stored comment, returns to the list, and reopens the approval
 * to find the comment. Li Ming's own approval must show revoke and no tongyi text. stored reads
 * the server's Examine records; shown tells whether a view is on screen.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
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

import stubserver.StubServer;

/**
 * An approval opened from the approvals list: the approver sees who asked for what with agree,
 * refuse and hand on; agreeing with a reason is kept by the server, the buttons go, and the list
 * shows the approval as agreed; a comment on it is kept and shown when it is opened again. The
 * sender's own approval offers only the revoke.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /**
     * Scans every Examine record of enterprise e100 in the store and returns the first whose
     * detailId matches, or null when none does.
     */
    static JsonObject stored(String detailId) {
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/examine:Examine", null)) {
            if (detailId.equals(e.getAsJsonObject().get("detailId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Used for the action buttons, whose visibility changes with the approval's state and with who
     * is viewing it.
     */
    private static boolean shown(Activity screen, int id) {
        return AppStart.onScreen(screen.findViewById(id));
    }

    @Test
    public void theApproverAgreesWithAReasonAndTheListShowsItAgreed() throws Exception {
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        ApprovalsJobTest.approval("a2", "emp1", "Li Ming", "Expense", "emp2", "Wang Fang", 2);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));

        Activity detail = AppStart.open(AppStart.clickRow(approvals, "Wang FandeLeave"));
        assertNotNull("who asked for what", AppStart.waitFor(detail, "Wang FangdeLeave", false, 30000));
        // The approver sees all three answers.
        assertEquals(true, shown(detail, R.id.ll_approve_agree) && shown(detail, R.id.ll_approve_reject) && shown(detail, R.id.ll_approve_transmit));
        assertEquals("the approver can't revoke", false, shown(detail, R.id.ll_approve_cancel));
        AppStart.print(detail);

        AppStart.tap(detail, R.id.ll_approve_agree);
        // Agree opens a dialog for the reason, taken as the latest dialog shown.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_input_text)).setText("Cover is arranged");
        reason.findViewById(R.id.tv_right_button).performClick();
        // Polls up to 120 times, 50 ms apart plus each turn, until the action bar is no longer
        // shown.
        for (int i = 0; i < 120 && shown(detail, R.id.ll_approve_action_bar); i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertEquals("an agreed approval takes no more answers", false, shown(detail, R.id.ll_approve_action_bar));
        JsonObject kept = stored("a1");
        // The store holds status 1 for the agreed approval; the first step of its examineFlow
        // carries the approver emp1 and the reason typed above.
        assertEquals("1", kept.get("status").getAsString());
        JsonObject step = kept.getAsJsonObject("extend").getAsJsonArray("examineFlow").get(0).getAsJsonObject();
        assertEquals("emp1", step.get("code").getAsString());
        assertEquals("Cover is arranged", step.get("reason").getAsString());

        // a comment on the approval: kept by the server and loaded with the approval again
        AppStart.tap(detail, R.id.image_comment);
        AppStart.type(detail, R.id.et_sendmessage, "Enjoy the trip");
        AppStart.tap(detail, R.id.btn_send);
        // The same polling, here until the first comment record appears in the store.
        for (int i = 0; i < 120 && StubServer.store().list("e100/comment:ExamineComment", null).size() == 0; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        JsonObject comment = StubServer.store().list("e100/comment:ExamineComment", null).get(0).getAsJsonObject();
        // The comment is tied to approval a1 and keeps its text in describe.
        assertEquals("a1", comment.get("detailId").getAsString());
        assertEquals("Enjoy the trip", comment.get("describe").getAsString());

        AppStart.tap(detail, R.id.top_left_text);
        // Back on the list, the agreed approval's row is found by its whole status text.
        assertNotNull("the list shows it agreed", AppStart.waitFor(approvals, "shenpiwancheng tongyi shenpi", false, 10000));
        assertNotNull(AppStart.find(approvals.getWindow().getDecorView(), "dengdaiWang Fanshenpi"));
        AppStart.print(approvals);
        Activity again = AppStart.open(AppStart.clickRow(approvals, "Wang FandeLeave"));
        // The comments sit below the detail, so each round scrolls to the comment block and draws
        // a frame, for up to 120 rounds until the text appears.
        for (int i = 0; i < 120 && AppStart.find(again.findViewById(R.id.listview_comment), "Enjoy the trip") == null; i++) {
            again.findViewById(R.id.scrollView).scrollTo(0, again.findViewById(R.id.layout_comment).getTop());
            AppStart.frame(again);
            Thread.sleep(50);
        }
        AppStart.print(again);
        assertNotNull("the comment is loaded with it", AppStart.find(again.findViewById(R.id.listview_comment), "Li Ming"));
        assertNotNull("with its text", AppStart.find(again.findViewById(R.id.listview_comment), "Enjoy the trip"));
        // The comment header shows the count through schedule_comment_with_count, here 1.
        assertNotNull(AppStart.find(again.findViewById(R.id.layout_comment), again.getString(R.string.schedule_comment_with_count, 1)));
        AppStart.print(again);
        again.finish();

        // Li Ming's own Expense approval, seeded as a2.
        Activity own = AppStart.open(AppStart.clickRow(approvals, "Li MingdeExpense"));
        assertNotNull(AppStart.waitFor(own, "Li MingdeExpense", false, 30000));
        // Allows up to 40 turns for the revoke button to show.
        for (int i = 0; i < 40 && !shown(own, R.id.ll_approve_cancel); i++) {
            AppStart.turn();
        }
        assertEquals("the sender may revoke", true, shown(own, R.id.ll_approve_cancel));
        // No tongyi text is shown, so the sender gets no agree button.
        assertNull(AppStart.find(own.getWindow().getDecorView(), "tongyi"));
    }
}
