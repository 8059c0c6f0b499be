/*
 * Seeds enterprise e100's plug-in apps with a campaign app and another app, then signs in. It
 * waits for the notification with id 1000 and checks its title, text, ticker and the 500 ms
 * vibration, then fires its content intent to open the main screen. The notification is then
 * cancelled and a CMD message of type "82" carrying a Base64 install of a second campaign is
 * delivered through the chat client, which must post notification 1000 again. The helper `alert`
 * polls the shadow notification manager for that id.
 */
package com.talnodex.userdefined.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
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

/**
 * A campaign published to the enterprise's H5 apps: the plug-in sync after sign-in installs it and
 * alerts the user (the assistant's notification, a vibration), the notification opens the main
 * screen; a campaign pushed by the IM server while signed in alerts again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CampaignAlertJobTest {

    /**
     * Starts the stub server once for the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the stub server after the class's test.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aNewCampaignAlertsTheUser() throws Exception {
        // App 501 carries the campaign object with title, header and content, while 502 has none;
        // the alerts below are expected from this list.
        StubServer.store().enterprise("e100").add("pluginApps", JsonParser.parseString("[{\"appid\": 501, \"appname\": \"Spring sale\", \"apptype\": 5,"
                + " \"vers\": 1, \"compaign\": {\"title\": \"Spring sale\", \"header\": \"Twenty percent off\", \"content\": \"Until Sunday\"}},"
                + " {\"appid\": 502, \"appname\": \"Shelf survey\", \"apptype\": 2, \"vers\": 1}]"));
        AppStart.signInToMain();

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alert = alert(notifications);
        assertEquals(app.getString(R.string.xiaomishutixingla), alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.huodongtixing), alert.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.youxinhuodongla), alert.tickerText.toString());
        // The vibrator's shadow records the last requested duration, which must be 500 ms.
        assertEquals("the phone vibrates", 500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Sending the content intent and turning the loop once lets the main screen's start be
        // recorded on the application's shadow.
        alert.contentIntent.send();
        AppStart.turn();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the notification opens the main screen", MainFragmentActivity.class.getName(), opened.getComponent().getClassName());

        // Cancelling id 1000 makes the next poll wait for a new posting instead of returning the
        // first alert at once.
        notifications.cancel(1000);
        String install = "{\"action\": \"install\", \"plugins\": [{\"appid\": 503, \"appname\": \"Autumn fair\", \"apptype\": 5, \"vers\": 1,"
                + " \"compaign\": {\"title\": \"Autumn fair\", \"header\": \"Meet the makers\", \"content\": \"In the town hall\"}}]}";
        // A received CMD message with action "oa"; its "type", "id" and "content" attributes carry
        // the push, sent from "admin" to the signed-in user.
        EMMessage push = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        push.addBody(new EMCmdMessageBody("oa"));
        push.setAttribute("type", "82");
        push.setAttribute("id", "c503");
        // The install JSON is encoded as UTF-8 bytes and then Base64 before it goes in the
        // "content" attribute.
        push.setAttribute("content", Base64.encode(install.getBytes("UTF-8")));
        push.setFrom("admin");
        push.setTo(EMClient.getInstance().getCurrentUser());
        push.setMsgTime(System.currentTimeMillis());
        // Handing the message to the chat manager's `deliver` makes the app process it as an
        // incoming push while signed in.
        EMClient.getInstance().chatManager().deliver(push);
        assertEquals(app.getString(R.string.huodongtixing), alert(notifications).extras.getString(Notification.EXTRA_TEXT));
    }

    /** The assistant's campaign notification, once it shows. */
    private static Notification alert(NotificationManager notifications) throws InterruptedException {
        // Polls every 100 ms, turning the main loop each time, for up to 30 s, until a
        // notification with id 1000 is present.
        Notification shown = null;
        for (long end = System.currentTimeMillis() + 30000; shown == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            AppStart.turn();
            shown = shadowOf(notifications).getNotification(1000);
        }
        // Fails the test if none showed within the 30 s.
        assertNotNull("the campaign's notification", shown);
        return shown;
    }
}
