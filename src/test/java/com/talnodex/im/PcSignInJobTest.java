package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.view.impl.AuthorizeLoginActivity;
import com.talnodex.scan.view.impl.ScanLoginInfoActivity;
import com.talnodex.scan.view.impl.ScanLoginSettingActivity;
import com.talnodex.user.QrJoinJobTest;
import com.talnodex.util.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/**
 * A PC client signed in from the phone: the IM tab's scan button opens the scanner, which refuses a
 * code that it can't read; a PC's sign-in code opens the confirmation, whose sign-in the server keeps;
 * the conversation list shows the PC online and opens the PC sign-in settings, whose sign-out ends it
 * on the server and on the screen. A PC that the server reports signed in is shown too, until its
 * heartbeat has been silent for ten minutes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PcSignInJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        System.setProperty("tenancy.host", StubServer.base() + "tenancy/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("tenancy.host");
        AppStart.stopServer();
    }

    /**
     * Scans the PC's code from the IM tab and confirms the sign-in; a code that the scanner can't read
     * is refused first, and the user goes back and scans again.
     */
    private static void signInPc(Activity main, String code) throws Exception {
        Activity scanner = QrJoinJobTest.scan(main, R.id.im_scan, ScanLoginInfoActivity.class, "Hello PC");
        AppStart.toastShown(main.getString(R.string.wufasaomiaochuxinxi));
        AppStart.tap(scanner, R.id.top_left_text);
        // a contact's card is no PC's code: the scanner closes and asks for no sign-in
        scanner = QrJoinJobTest.scan(main, R.id.im_scan, ScanLoginInfoActivity.class, "{\"name\": \"Li Lei\", \"mobile\": \"13900000000\"}");
        assertNull("a contact's code opens no sign-in", AppStart.nextStarted(scanner, 3000));
        assertTrue(scanner.isFinishing());
        scanner = QrJoinJobTest.scan(main, R.id.im_scan, ScanLoginInfoActivity.class, code);
        Activity confirm = AppStart.next(scanner, AuthorizeLoginActivity.class, 20000);
        AppStart.print(confirm);
        AppStart.tap(confirm, R.id.bt_authorize_login);
        for (long end = System.currentTimeMillis() + 20000; !confirm.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("the confirmation closes", confirm.isFinishing());
    }

    @Test
    public void aPcSignsInByItsCodeAndOut() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        assertNotNull(AppStart.waitFor(main, main.getString(R.string.erweima), false, 20000));
        signInPc(main, "{\"pcKey\": \"k42\", \"osTypeName\": \"Windows\"}");
        JsonObject account = StubServer.store().account("13800138000");
        assertEquals("the server keeps the PC's sign-in", "k42", account.getAsJsonObject("pcLogin").get("pcKey").getAsString());
        View online = AppStart.waitFor(main, "Windows " + main.getString(R.string.zaixian_), false, 10000);
        assertNotNull("the conversation list shows the PC online", online);
        AppStart.print(main);

        online.performClick();
        Activity settings = AppStart.next(main, ScanLoginSettingActivity.class, 10000);
        AppStart.print(settings);
        AppStart.tap(settings, R.id.bt_pc_logout);
        for (long end = System.currentTimeMillis() + 20000; !settings.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertFalse("the server ends the PC's sign-in", account.has("pcLogin"));
        for (long end = System.currentTimeMillis() + 10000; online.isShown() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertFalse("the PC is no longer shown online", online.isShown());

        // a PC signed in by itself: the server tells the phone (command 318), whose heartbeat then
        // signs it out when it has been silent for more than ten minutes
        EMMessage pcIn = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        pcIn.addBody(new EMCmdMessageBody("pcLogin"));
        pcIn.setAttribute("type", "318");
        pcIn.setAttribute("id", "c318");
        pcIn.setAttribute("content", "");
        pcIn.setFrom("admin");
        pcIn.setTo(EMClient.getInstance().getCurrentUser());
        pcIn.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(pcIn);
        online = AppStart.waitFor(main, "unknownOS " + main.getString(R.string.zaixian_), false, 20000);
        assertNotNull("the PC is shown online", online);
        PreferenceHelper.setLastCheckTime(System.currentTimeMillis() - 11 * 60_000L);
        ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.interval == 600000L) {
                alarms.fireAlarm(alarm);
            }
        }
        for (long end = System.currentTimeMillis() + 10000; online.isShown() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertFalse("the silent PC is no longer shown online", online.isShown());
    }
}
