/*
 * Checks batch approval under Robolectric against a stub server. Three approvals are stored, two
 * waiting for emp1 and one for emp2. The test opens the list, switches to the waiting tab and
 * opens the batch screen. It tries to refuse with nothing ticked, then ticks a1 and refuses it
 * with a reason typed in the dialog. The screen and the stored records are checked last.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.batch.BatchApproveActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Batch approval from the approvals waiting for the user: an answer needs a ticked approval; the
 * ticked one is refused with a reason and leaves the list, the others still wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BatchApprovalJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theTickedApprovalIsRefusedAndLeavesTheWaitingList() throws Exception {
        // a1 and a4 wait for emp1 and a3 for emp2, so the batch screen must list a1 and a4 and
        // leave out a3.
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        ApprovalsJobTest.approval("a3", "emp3", "Chen Jie", "Overtime", "emp2", "Wang Fang", 3);
        ApprovalsJobTest.approval("a4", "emp3", "Chen Jie", "Travel", "emp1", "Li Ming", 4);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));
        assertNotNull(AppStart.waitFor(approvals, "Wang FandeLeave", false, 30000));
        assertNotNull("two wait for the user", AppStart.waitFor(approvals, "2", false, 10000));

        AppStart.tap(approvals, R.id.approve_filter);
        AppStart.tap(approvals, R.id.wait);
        // The waiting tab must offer the batch entry before it is tapped.
        assertNotNull("the waiting tab offers the batch", AppStart.waitFor(approvals, "piliangshenpi", false, 10000));
        AppStart.tap(approvals, R.id.batch);
        Activity batch = AppStart.next(approvals, BatchApproveActivity.class, 10000);
        assertNotNull(AppStart.waitFor(batch, "Chen JiedeTravel", false, 30000));
        assertNull("one waiting for another", AppStart.find(batch.getWindow().getDecorView(), "Chen JiedeOvertime"));
        // Refusing with nothing ticked must show a toast.
        AppStart.tap(batch, R.id.reject);
        AppStart.toastShown("请选择需要操作的审批");

        // Tapping the row ticks its checkbox; a frame is run so the list redraws before the
        // checkbox is read.
        AppStart.tapRow(AppStart.waitFor(batch, "Wang FandeLeave", false, 5000));
        AppStart.frame(batch);
        assertTrue("ticked", ((CheckBox) AppStart.row(AppStart.find(batch.getWindow().getDecorView(), "Wang FandeLeave")).findViewById(R.id.check)).isChecked());
        AppStart.print(batch);
        AppStart.tap(batch, R.id.reject);
        // The refusal opens a dialog; the reason is typed into its input and confirmed with its
        // right button.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_input_text)).setText("No cover that week");
        reason.findViewById(R.id.tv_right_button).performClick();
        AppStart.toastShown("caozuochenggong");
        View decor = batch.getWindow().getDecorView();
        // Runs up to 120 frames until a1's row is gone.
        for (int i = 0; i < 120 && AppStart.find(decor, "Wang FandeLeave") != null; i++) {
            AppStart.frame(batch);
        }
        assertNull("the refused one leaves the list", AppStart.find(decor, "Wang FandeLeave"));
        assertNotNull(AppStart.waitFor(batch, "Chen JiedeTravel", false, 5000));
        // The store must hold a1 with status "2" and the reason in its first examineFlow step,
        // while a4 keeps status "0".
        assertEquals("2", ApprovalDetailJobTest.stored("a1").get("status").getAsString());
        assertEquals("No cover that week", ApprovalDetailJobTest.stored("a1").getAsJsonObject("extend").getAsJsonArray("examineFlow").get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals("0", ApprovalDetailJobTest.stored("a4").get("status").getAsString());
        AppStart.print(batch);
    }
}
