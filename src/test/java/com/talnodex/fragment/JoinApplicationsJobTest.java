/*
 * Seeds two applicants as employee records of enterprise e100, each with its own account, then
 * delivers for each the CMD message the app receives when someone applies, handing it straight to
 * the chat manager's deliver call. The owner follows the messages tab to the application screen.
 * There the test dismisses the member-limit dialog, agrees to one applicant, refuses the other
 * with a reason, and confirms each outcome both in the server's store and in the screen's history.
 * Waits are polled loops that keep the main looper turning until a view or dialog appears or a
 * deadline in milliseconds passes.
 */
package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.activity.ApplyNoticeActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The owner handles applications to join the enterprise: the messages tab's application notice
 * lists the pending ones (and warns that the enterprise nears its member limit); one is agreed, one
 * refused with a reason, and both move to the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinApplicationsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Someone applies to join the seeded enterprise from the welcome screen, as JoinEnterpriseJobTest does. */
    private static JsonObject apply(String phone, String name, String remark) {
        // Account and employee are added to the server's store before sign-in; the returned record
        // is read again after agreeing, so the server's change must show up in this object.
        JsonObject ent = StubServer.store().enterprise("e100");
        JsonObject employee = StubServer.store().addEmployee(ent, StubServer.store().addAccount(phone, "join2024"), name, "d2", 0);
        // The remark appears on the applicant's row after the fuyan__ label; the second applicant
        // is given an empty one.
        employee.addProperty("userRemark", remark);
        return employee;
    }

    /** The command that the IM server sends the enterprise's admins when someone applies (type 301). */
    private static void applied(JsonObject employee) throws Exception {
        JsonObject entity = new JsonObject();
        // The entity carries the applicant's name and the current time in milliseconds, which the
        // notice row is checked against.
        entity.addProperty("userName", employee.get("name").getAsString());
        entity.addProperty("createon", System.currentTimeMillis());
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("apply"));
        push.setAttribute("type", "301");
        push.setAttribute("id", employee.get("code").getAsString());
        // content is the entity's JSON, UTF-8 encoded and then Base64; id is the employee code, so
        // each push names one application.
        push.setAttribute("content", Base64.encode(entity.toString().getBytes("UTF-8")));
        push.setFrom("admin");
        // The message is addressed to the signed-in user, so this must run after sign-in.
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(push);
    }

    /** Opens the application notice from the messages tab's list (the list's row, not its header). */
    private static Activity openApplications(Activity main) {
        View notice = null;
        // Each round lets waitFor run the app for a 250 slice, then looks again, for at most 30000
        // ms.
        for (long end = System.currentTimeMillis() + 30000; notice == null && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(main, "bida", false, 250);
            android.view.ViewGroup list = main.findViewById(R.id.im_fragment_listview);
            for (int i = 0; list != null && i < list.getChildCount() && notice == null; i++) {
                View row = list.getChildAt(i);
                // The conversation header can show the same title, so header rows yield null and
                // the loop keeps looking; only a row of the list itself counts.
                notice = row instanceof com.talnodex.im.conversation.view.ChatConversationHeaderView ? null
                        : AppStart.find(row, main.getString(R.string.shenqingtongzhi));
            }
        }
        assertNotNull("the application notice is listed", notice);
        AppStart.tapRow(notice);
        return AppStart.next(main, ApplyNoticeActivity.class, 10000);
    }

    /** Taps the button of the applicant's row. */
    private static void tapInRow(Activity screen, String applicant, int button) {
        View name = AppStart.waitFor(screen, applicant, false, 30000);
        assertNotNull(applicant + " is listed", name);
        // row climbs from the name to its row, so the button found is the one in this applicant's
        // row, not another row's button with the same id.
        AppStart.row(name).findViewById(button).performClick();
    }

    @Test
    public void pendingApplicationsAreAgreedAndRefused() throws Exception {
        JsonObject zhao = apply("13600136000", "Zhao Min", "Sales rep, Nanjing");
        JsonObject sun = apply("13500135000", "Sun Lei", "");
        Activity main = AppStart.signInToMain();
        // The messages tab is opened before the pushes so its list exists when they arrive.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        applied(zhao);
        // The second applicant's push comes last, so its name is the one the notice row must show.
        applied(sun);
        // one application row, with the newest applicant, the count and the time the last came in
        View message = AppStart.waitFor(main, "Sun Lei" + main.getString(R.string.deng) + "2" + main.getString(R.string.renshenqingjiaruqiye_), false, 20000);
        assertNotNull("the row tells of both applications", message);
        View list = main.findViewById(R.id.im_fragment_listview);
        // frequency counts rows showing the notice title; exactly one means the second push
        // updated the row instead of adding another.
        assertEquals("one application row", 1, java.util.Collections.frequency(AppStart.texts(list), main.getString(R.string.shenqingtongzhi)));
        // Only MM-dd is compared, as a prefix of the shown time, formatted in the default locale.
        String today = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        assertTrue("with the time it came in", ((android.widget.TextView) AppStart.row(message).findViewById(R.id.conversation_time)).getText().toString().startsWith(today));
        AppStart.print(main);
        Activity applications = openApplications(main);
        // three members of the six that the enterprise may have: the screen warns of the limit
        android.app.Dialog warning = null;
        // The limit dialog may come after the screen opens, so the latest dialog is polled for up
        // to 20000 ms.
        for (long end = System.currentTimeMillis() + 20000; warning == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertNotNull("the limit is warned of", warning);
        // The string is formatted with 6 and 3 as its two arguments, in that order.
        assertNotNull(AppStart.find(warning.getWindow().getDecorView(), applications.getString(R.string.qiyerenshujijiangdadaoshangxian_, "6", "3")));
        // Cancelling dismisses the warning so that the list beneath it can be read and tapped.
        warning.findViewById(R.id.btn_cancel_dialog).performClick();
        assertNotNull(AppStart.waitFor(applications, "Sun Lei", false, 30000));
        assertNotNull(AppStart.find(applications.getWindow().getDecorView(), "13600136000"));
        assertNotNull(AppStart.find(applications.getWindow().getDecorView(), applications.getString(R.string.fuyan__) + "Sales rep, Nanjing"));
        AppStart.print(applications);

        tapInRow(applications, "Zhao Min", R.id.btn_agree);
        AppStart.toastShown(applications.getString(R.string.shenhechenggong));
        // The stored record must read activeState 1 once the server has handled the agree.
        assertEquals("the applicant is a member", 1, zhao.get("activeState").getAsInt());

        tapInRow(applications, "Sun Lei", R.id.btn_reject);
        android.app.Dialog dialog = null;
        // The reject tap may show no dialog at first or another one; the loop keeps turning until
        // the latest dialog holds the reason field, fetching it again after each turn.
        for (long end = System.currentTimeMillis() + 10000; (dialog == null || dialog.findViewById(R.id.et_text) == null)
                && System.currentTimeMillis() < end; dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            AppStart.turn();
        }
        ((android.widget.EditText) dialog.findViewById(R.id.et_text)).setText("No opening in Sales");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Waits until the refused applicant's row leaves the pending list; the short waitFor on
        // the other name only runs the looper between checks.
        for (long end = System.currentTimeMillis() + 10000; AppStart.find(applications.getWindow().getDecorView(), "Sun Lei") != null
                && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(applications, "Zhao Min", false, 250);
        }
        assertNull("none is left pending", AppStart.find(applications.getWindow().getDecorView(), "Sun Lei"));
        AppStart.toastShown(applications.getString(R.string.shenhechenggong));
        // A refused applicant's account must carry no empCode, so it was not bound to an employee.
        assertNull("the refused applicant is no member", StubServer.store().account("13500135000").get("empCode"));

        applications.finish();
        // The screen is closed and opened again so that its history is loaded anew.
        applications = openApplications(main);
        AppStart.tap(applications, R.id.name2);
        // The history pairs a seeded name with the agreed label and with the refused label, not
        // the applicants added above.
        assertNotNull("the history shows the agreed one", AppStart.waitFor(applications, "Li Ming" + applications.getString(R.string.yitongyi), false, 30000));
        assertNotNull("and the refused one", AppStart.find(applications.getWindow().getDecorView(), "Li Ming" + applications.getString(R.string.yijujue)));
        // The refused applicant is expected in the history as well.
        assertNotNull(AppStart.find(applications.getWindow().getDecorView(), "Sun Lei"));
        AppStart.print(applications);
    }
}
