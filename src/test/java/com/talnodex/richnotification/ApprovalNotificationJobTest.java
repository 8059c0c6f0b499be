/*
 * A user command message, pushed through the chat client, must show as a system notification with
 * two actions. The test signs in, delivers a message carrying a Base64-encoded approval card, and
 * polls the notification manager for notification 21. It checks its title, its form text and its
 * actions. It then sends the first action's intent and checks the activity started, with its
 * extras, and that the notification is removed. The server is started once for the class and
 * stopped after it.
 */
package com.talnodex.richnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An approval to do, pushed to the signed-in user, shows as a notification with agree and reject
 * buttons; its agree button opens the approval's detail to agree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalNotificationJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void approvalNotificationsAgreeButtonOpensTheApproval() throws Exception {
        AppStart.signInToMain();
        // the server pushes the approval card to the user as a command message
        String card = "{\"code\": \"c71\", \"action\": \"10\", \"msgtype\": \"oa\", \"type\": 13, \"uid\": \"u1\","
                + " \"content\": {\"type\": 13, \"detailId\": \"ap7\", \"body\": {\"title\": \"Travel expense 320\","
                + " \"form\": [{\"key\": \"Applicant\", \"value\": \"Wang Fang\"}, {\"key\": \"Note\", \"value\": null}]}}}";
        // A received CMD message whose body action is "oa", matching the card's msgtype.
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        // The type "309" attribute, together with the id, marks the message as this kind of push;
        // the card itself travels in content.
        push.setAttribute("type", "309");
        push.setAttribute("id", "c71");
        // The card JSON goes out as UTF-8 bytes in Base64 under the content attribute.
        push.setAttribute("content", Base64.encode(card.getBytes("UTF-8")));
        push.setFrom("admin");
        // Addressed to the user who has just signed in, so it is delivered to this account.
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        // Delivered through the chat manager, as a push from the server would arrive.
        EMClient.getInstance().chatManager().deliver(push);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls every 100 ms for up to thirty seconds, turning the looper each time, until
        // notification 21 exists.
        for (long end = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(100);
            shown = shadowOf(notifications).getNotification(21);
        }
        assertNotNull("the approval shows as a notification", shown);
        assertEquals("Travel expense 320", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Each form row becomes "key: value" plus a newline; the Note row's null value shows as
        // nothing after the colon.
        assertEquals("a form row without a value shows empty", "Applicant: Wang Fang\nNote: \n", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("agree and reject", 2, shown.actions.length);

        // The first action is agree. Sending its pending intent starts the approval's detail
        // screen.
        shown.actions[0].actionIntent.send();
        Intent opened = null;
        // Turns the looper for up to ten seconds until an activity start is recorded.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the agree button opens a screen", opened);
        assertEquals(ApprovesDetailActivity.class.getName(), opened.getComponent().getClassName());
        // detailId comes from the card's content, and pending_operate names the action taken.
        assertEquals("ap7", opened.getStringExtra("detailId"));
        assertEquals("agree", opened.getStringExtra("pending_operate"));
        // After the action is handled, no notification with id 21 remains.
        assertEquals("the notification is taken away", null, shadowOf(notifications).getNotification(21));
    }
}
