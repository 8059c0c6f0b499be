/*
 * Checks attendance reminder cards that reach the assistant as Hyphenate command messages. Pushed
 * cards must raise notification 1113, whose content intent starts SmartMessageActivity listing
 * both cards. Tapping a card starts AttendanceManageActivity with the card's code. Blocking in
 * IMSecSetActivity must store notDisturb "1" in the stub server's client record. A card pushed
 * afterwards still shows in the list but raises no notification.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.im.smartmessage.view.IMSecSetActivity;
import com.talnodex.im.smartmessage.view.SmartMessageActivity;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Reminder cards that the server pushes to the assistant show as its notification, which opens the assistant's card list; a card opens its screen, and the
 * assistant's settings block its alerts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmartMessageJobTest {
    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void pushedRemindersOpenInTheAssistant() throws Exception {
        AppStart.signInToMain();
        // Two cards with distinct codes, so both are kept in the list.
        push("c1", "Clock in by 09:00");
        push("c2", "Clock out after 18:00");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls for up to 30 s, turning the looper and sleeping 100 ms each pass so work off the
        // main thread can post the notification.
        for (long end = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(100);
            shown = shadowOf(notifications).getNotification(1113);
        }
        assertNotNull("the assistant's reminder shows as a notification", shown);
        // The notification text is compared with the literal "ninyouyitiaokaoqintixing".
        assertEquals("ninyouyitiaokaoqintixing", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Firing the content intent may start other activities first, so the loop drains started
        // intents until one names SmartMessageActivity or 10 s pass.
        shown.contentIntent.send();
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (opened == null || !SmartMessageActivity.class.getName().equals(opened.getComponent().getClassName())); ) {
            AppStart.turn();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the notification opens the assistant", opened);
        Activity assistant = AppStart.open(opened);
        // The later card is waited for first; once it shows, the earlier card is given only 1 s.
        View last = AppStart.waitFor(assistant, "Clock out after 18:00", true, 20000);
        AppStart.print(assistant);
        assertNotNull(last);
        View card = AppStart.waitFor(assistant, "Clock in by 09:00", true, 1000);
        assertNotNull(card);

        // a reminder card, tapped, opens the attendance screen for it
        while (card.getId() != R.id.container) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent attendance = AppStart.nextStarted(assistant, 10000);
        assertNotNull("the card opens a screen", attendance);
        assertEquals(AttendanceManageActivity.class.getName(), attendance.getComponent().getClassName());
        // The attendance screen gets the tapped card's code as the cardCode extra.
        assertEquals("c1", attendance.getStringExtra("cardCode"));

        // its settings block the assistant's alerts: the block is sent to the server, and a later card comes without a notification
        assertNotNull(AppStart.find(assistant.findViewById(R.id.title_bar), "shezhi"));
        AppStart.tap(assistant, R.id.right_container);
        Activity settings = AppStart.next(assistant, IMSecSetActivity.class, 10000);
        // Turns on the block toggle; leaving through top_left_text is what sends the setting to
        // the server.
        AppStart.tap(settings, R.id.tb_block_msg);
        AppStart.tap(settings, R.id.top_left_text);
        // Polls the stub store's client records for up to 10 s until one mentions notDisturb.
        for (long end = System.currentTimeMillis() + 10000; !StubServer.store().list("e100/client:ClientManager", null).toString().contains("notDisturb")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        // Backslashes are stripped because the setting may be stored as escaped JSON inside a
        // string, which would hide the quoted pair.
        assertTrue(StubServer.store().list("e100/client:ClientManager", null).toString().replace("\\", "").contains("\"notDisturb\":\"1\""));
        // Clearing all notifications first means that a null below shows none was posted for the
        // new card.
        notifications.cancelAll();
        push("c3", "Team meeting at 10:00");
        // Waiting for the card in the list shows the push was handled before the absence of a
        // notification is checked.
        assertNotNull("the card is kept", AppStart.waitFor(assistant, "Team meeting at 10:00", true, 20000));
        assertNull("no notification", shadowOf(notifications).getNotification(1113));
    }

    /** An attendance reminder card for the assistant ("10": sec), pushed as the server does, in a command message. */
    private static void push(String code, String title) throws Exception {
        // The card JSON uses action "10" and type 10001 at both levels; title is joined in
        // unescaped, so it must not hold a quote.
        String card = "{\"code\": \"" + code + "\", \"action\": \"10\", \"msgtype\": \"oa\", \"type\": 10001, \"uid\": \"admin\","
                + " \"content\": {\"type\": 10001, \"body\": {\"title\": \"" + title + "\"}}}";
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        // The message carries the card as a type "309" attribute, with the card's code as its id.
        push.setAttribute("type", "309");
        push.setAttribute("id", code);
        // The card travels Base64-encoded from its UTF-8 bytes.
        push.setAttribute("content", Base64.encode(card.getBytes("UTF-8")));
        push.setFrom("admin");
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        // deliver hands the message to the chat manager as if it came from the server, from admin
        // to the signed-in user.
        EMClient.getInstance().chatManager().deliver(push);
    }
}
