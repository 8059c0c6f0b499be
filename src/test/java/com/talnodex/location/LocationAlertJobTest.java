/*
 * Checks location-alert cards that reach the assistant as Hyphenate command messages. Three cards
 * are pushed: two of type 10007, one giving 30 minutes in its ext and one with an empty ext, and
 * one attendance card of type 10001. Notification 1113's content intent opens
 * SmartMessageActivity. Tapping a 10007 card there starts LocationAlertActivity, whose title is
 * the ninyijing15fenwuguiji string formatted with the card's minutes, or with 15 when ext gives
 * none.
 */
package com.talnodex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.im.smartmessage.view.SmartMessageActivity;
import com.talnodex.location.page.LocationAlertActivity;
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

/**
 * The server's card that the user's location has not been traced for a while: kept in the
 * assistant, whose list a reminder's notification opens; tapped, it opens the location alert with
 * the minutes that the card gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationAlertJobTest {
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
    public void noTraceCardOpensTheLocationAlert() throws Exception {
        AppStart.signInToMain();
        // The ext text is spliced in after the card's body, so it must start with a comma to keep
        // the JSON valid.
        push("c1", 10007, "No location for 30 minutes", ", \"ext\": {\"key_no_trace_time\": \"30\"}");
        push("c3", 10007, "No location lately", ", \"ext\": {}");
        push("c2", 10001, "Clock in by 09:00", "");

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls notification 1113 for up to 30 s, turning the looper each pass.
        for (long end = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            shown = shadowOf(notifications).getNotification(1113);
        }
        assertNotNull("the reminder's notification", shown);
        // Other started activities may come first, so intents are drained until one names
        // SmartMessageActivity or 10 s pass.
        shown.contentIntent.send();
        Intent opened = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (opened == null || !SmartMessageActivity.class.getName().equals(opened.getComponent().getClassName())); ) {
            AppStart.turn();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity assistant = AppStart.open(opened);
        View card = AppStart.waitFor(assistant, "No location for 30 minutes", true, 20000);
        assertNotNull("the card is listed", card);
        // Climbs from the title's text view to the card's R.id.container, the view that takes the
        // click.
        while (card.getId() != R.id.container) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity alert = AppStart.next(assistant, LocationAlertActivity.class, 10000);
        // The title must be the format string filled with "30", the key_no_trace_time value from
        // the card's ext.
        assertEquals(alert.getString(R.string.ninyijing15fenwuguiji, "30"),
                ((TextView) alert.findViewById(R.id.title)).getText().toString());
        // The body is the fixed qingbaochihongquantongyuxing string.
        assertEquals(alert.getString(R.string.qingbaochihongquantongyuxing),
                ((TextView) alert.findViewById(R.id.content)).getText().toString());
        AppStart.print(alert);

        // a card whose ext gives no minutes opens the alert with the default 15
        View other = AppStart.waitFor(assistant, "No location lately", true, 1000);
        while (other.getId() != R.id.container) {
            other = (View) other.getParent();
        }
        other.performClick();
        Activity fallback = AppStart.next(assistant, LocationAlertActivity.class, 10000);
        // With an empty ext the format string is filled with "15".
        assertEquals(fallback.getString(R.string.ninyijing15fenwuguiji, "15"),
                ((TextView) fallback.findViewById(R.id.title)).getText().toString());
    }

    /** A card for the assistant ("10": sec), pushed as the server does, in a command message. */
    private static void push(String code, int type, String title, String ext) throws Exception {
        // type is written at both the card and content level; ext goes after body inside content.
        String card = "{\"code\": \"" + code + "\", \"action\": \"10\", \"msgtype\": \"oa\", \"type\": " + type + ", \"uid\": \"admin\","
                + " \"content\": {\"type\": " + type + ", \"body\": {\"title\": \"" + title + "\"}" + ext + "}}";
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        push.setAttribute("type", "309");
        push.setAttribute("id", code);
        // The card travels Base64-encoded from its UTF-8 bytes, under a type "309" attribute with
        // the code as id.
        push.setAttribute("content", Base64.encode(card.getBytes("UTF-8")));
        push.setFrom("admin");
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        // deliver hands the message to the chat manager as if it came from the server.
        EMClient.getInstance().chatManager().deliver(push);
    }
}
