/*
 * Follows a new phone through the welcome screen's join flow: texted code, enterprise code, name,
 * remark and password. It then checks the pending application in StubServer's store and follows it
 * through a refresh, a reminder and a withdrawal. After an unknown enterprise code is refused, the
 * phone applies a second time. The dialogShows helper polls for a dialog with given text, and
 * application() finds this phone's employee record. The checks on each screen's validation come
 * before the valid input, so each message is checked on its own.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.joinEnt.ApplyStatusActivity;
import com.talnodex.user.page.joinEnt.CheckPhoneNumberActivity;
import com.talnodex.user.page.joinEnt.InputEntCodeActivity;
import com.talnodex.user.page.joinEnt.RegisterAndApplyJoinEntActivity;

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
 * Joining an enterprise from the welcome screen with a new phone number: the phone's texted code,
 * the enterprise code, name, password and remark; the application then waits for approval, is
 * reminded and withdrawn, and the phone applies again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JoinEnterpriseJobTest {
    /**
     * Identifies the applicant throughout; application() matches employee records on this number.
     */
    private static final String PHONE = "13600136000";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The message of the dialog that the screen shows, found on screen. */
    private static void dialogShows(Activity activity, String text) {
        // Polls for up to 20 seconds of wall time. Each round advances through nextStarted with a
        // 200 ms wait. It returns as soon as the latest dialog is showing and contains the text,
        // and otherwise throws an AssertionError so the run fails with the missing text named.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; AppStart.nextStarted(activity, 200)) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), text) != null) {
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Returns the first employee of the enterprise whose tel equals PHONE, or null. The test uses
     * null to prove that a withdrawal removed the record.
     */
    private static JsonObject application() {
        for (JsonElement e : StubServer.store().enterprise("e100").getAsJsonArray("employees")) {
            // Each employee record is read as having a tel string; the number is compared as exact
            // text.
            if (PHONE.equals(e.getAsJsonObject().get("tel").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aNewPhoneAppliesToJoinWaitsRemindsAndWithdraws() throws Exception {
        // The hosts are pointed at the server before launch because this flow starts on the
        // welcome screen without signing in.
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_join_ent).performClick();
        Activity check = AppStart.next(welcome, CheckPhoneNumberActivity.class, 5000);
        AppStart.type(check, R.id.et_phone_number, PHONE);
        AppStart.type(check, R.id.et_img_verify_code, "5813");
        AppStart.tap(check, R.id.tv_request_verify_code);
        AppStart.toastShown(check.getString(R.string.yanzhengmayifasong_qingchashou));
        // The code is taken from the server's store, where the request put it, instead of from a
        // text message.
        String code = StubServer.store().verificationCode(PHONE);
        assertNotNull("the server was asked to text a code", code);
        // The first next tap, with no code typed, must give the enter-code toast; the real code is
        // typed only after that.
        AppStart.tap(check, R.id.bt_next);
        AppStart.toastShown(check.getString(R.string.qingshuruyanzhengma));
        AppStart.type(check, R.id.et_verify_code, code);
        AppStart.tap(check, R.id.bt_next);

        Activity entCode = AppStart.next(check, InputEntCodeActivity.class, 20000);
        // Tapping with an empty enterprise code must raise a dialog, which is dismissed before the
        // valid code is typed.
        AppStart.tap(entCode, R.id.bt_next_step);
        dialogShows(entCode, entCode.getString(R.string.qingshuruqiyema));
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.type(entCode, R.id.et_enterprise_code, "100100");
        AppStart.tap(entCode, R.id.bt_next_step);

        Activity apply = AppStart.next(entCode, RegisterAndApplyJoinEntActivity.class, 5000);
        assertNotNull("the enterprise's name", AppStart.waitFor(apply, "Demo Trading Co.", false, 20000));
        assertNotNull("its owner", AppStart.find(apply.getWindow().getDecorView(), "Li Ming"));
        // Sums activeState over all employees, so only members with state 1 count and a pending
        // applicant with 0 does not. For example, states 1, 1 and 0 give 2, and the screen must
        // show "2" followed by the count suffix string.
        int members = 0;
        for (JsonElement e : StubServer.store().enterprise("e100").getAsJsonArray("employees")) {
            members += e.getAsJsonObject().get("activeState").getAsInt();
        }
        assertNotNull("its members", AppStart.find(apply.getWindow().getDecorView(), members + apply.getString(R.string.ren)));
        assertNotNull(AppStart.find(apply.getWindow().getDecorView(), PHONE));
        AppStart.tap(apply, R.id.bt_apply_to_join);
        AppStart.toastShown(apply.getString(R.string.qingshuruxingming));
        AppStart.type(apply, R.id.et_name, "Zhao Min");
        AppStart.type(apply, R.id.et_user_remark, "Sales rep, Nanjing");
        AppStart.type(apply, R.id.et_password, "join2024");
        AppStart.tap(apply, R.id.bt_apply_to_join);

        Activity status = AppStart.next(apply, ApplyStatusActivity.class, 20000);
        JsonObject applied = application();
        assertNotNull("the application is stored", applied);
        assertEquals("Zhao Min", applied.get("name").getAsString());
        assertEquals("Sales rep, Nanjing", applied.get("userRemark").getAsString());
        // An activeState of 0 marks the application as still waiting for approval.
        assertEquals(0, applied.get("activeState").getAsInt());
        assertNotNull(AppStart.waitFor(status, "Demo Trading Co.", false, 20000));
        AppStart.print(status);
        // Refreshing while the application is still pending shows the wait-for-approval toast and
        // stays on the status screen.
        AppStart.tap(status, R.id.bt_refresh_or_apply);
        AppStart.toastShown(status.getString(R.string.qingdengdaiguanliyuanshenpi));
        AppStart.tap(status, R.id.tv_remind_again);
        assertNotNull("the reminder is sent", AppStart.waitFor(status, status.getString(R.string.yitixing), false, 20000));
        // One tap on remind raises the stored reminder count to exactly 1.
        assertEquals(1, application().get("reminders").getAsInt());

        // Withdrawing must both return to the enterprise-code screen and delete the record, which
        // the null check confirms.
        AppStart.tap(status, R.id.bt_cancel_apply);
        Activity again = AppStart.next(status, InputEntCodeActivity.class, 20000);
        assertNull("the application is withdrawn", application());
        // An unknown code still opens the apply screen, and that screen then shows the
        // code-not-found dialog.
        AppStart.type(again, R.id.et_enterprise_code, "999999");
        AppStart.tap(again, R.id.bt_next_step);
        Activity unknown = AppStart.next(again, RegisterAndApplyJoinEntActivity.class, 5000);
        dialogShows(unknown, unknown.getString(R.string.qiyecodebucunzai));

        // withdrawn, the phone applies again as a new one
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing the refused apply screen returns to the enterprise-code screen, which is
        // reused for the second attempt.
        unknown.finish();
        AppStart.type(again, R.id.et_enterprise_code, "100100");
        AppStart.tap(again, R.id.bt_next_step);
        Activity second = AppStart.next(again, RegisterAndApplyJoinEntActivity.class, 5000);
        assertNotNull(AppStart.waitFor(second, "Demo Trading Co.", false, 20000));
        AppStart.type(second, R.id.et_name, "Zhao Min");
        AppStart.type(second, R.id.et_user_remark, "Sales rep, Suzhou");
        AppStart.type(second, R.id.et_password, "join2025");
        AppStart.tap(second, R.id.bt_apply_to_join);
        Activity waiting = AppStart.next(second, ApplyStatusActivity.class, 20000);
        // The new remark shows that the record found is the second application, made after the
        // first was deleted.
        assertEquals("the second application is stored", "Sales rep, Suzhou", application().get("userRemark").getAsString());
        assertNotNull(AppStart.waitFor(waiting, "Demo Trading Co.", false, 20000));
        AppStart.print(waiting);
    }
}
