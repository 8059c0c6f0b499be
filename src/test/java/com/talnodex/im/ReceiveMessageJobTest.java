/*
 * An end-to-end test of incoming chat texts. It signs in and pushes two texts from u2 through
 * AppStart.receive, then checks that the conversation list shows the latest text, the name Wang
 * Fang and an unread count of 2, and that the chat shows both. Next it closes the chat, fakes the
 * app's process as cached, and polls the notification shadow until a third text appears. Sending
 * that notification's content intent must start two screens: MainFragmentActivity and a chat
 * showing the new text.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Texts from the colleague Wang Fang (uid u2), pushed by the chat server, show in the conversation list
 * and the chat; with the app in the background a text shows in the status bar, and tapping it opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiveMessageJobTest {
    /**
     * Starts the AppStart server once before the class's test; stopServer below is its pair
     * afterwards.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void textsFromAColleagueShowInTheListAndTheChat() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // Both texts come from the same sender, so they fall into one conversation and its unread
        // count becomes 2.
        AppStart.receive("u2", "The order left the depot");
        AppStart.receive("u2", "Please call the customer");

        View row = AppStart.waitFor(main, "Please call the customer", true, 30000);
        assertNotNull("the latest text shows in the conversation list", row);
        View list = main.findViewById(R.id.im_fragment_listview);
        assertNotNull("under the colleague's name", AppStart.find(list, "Wang Fang", true));
        // The "2" is the unread count from the two texts received above.
        assertNotNull("with the count of unread texts", AppStart.find(list, "2"));
        AppStart.print(main);

        AppStart.tapRow(AppStart.find(list, "Wang Fang", true));
        Intent chatIntent = AppStart.nextStarted(main, 20000);
        assertNotNull("the row opens the chat", chatIntent);
        Activity chat = AppStart.open(chatIntent);
        assertNotNull("both texts show in the chat", AppStart.waitFor(chat, "The order left the depot", false, 20000));
        assertNotNull(AppStart.find(chat.getWindow().getDecorView(), "Please call the customer"));
        AppStart.print(chat);

        // the user leaves the app (the system then reports its process in the background), and a
        // third text arrives: the status bar shows it under the colleague's name
        chat.finish();
        // Replaces the ActivityManager shadow's process list with a single entry for this app at
        // IMPORTANCE_CACHED. A check of running processes then finds the app out of the
        // foreground.
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), android.os.Process.myPid(), null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
        AppStart.receive("u2", "Back at five");
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = null;
        // Polls for up to 20 s. Each pass lets the looper run for up to 500 ms through waitFor,
        // then scans every posted notification for one whose EXTRA_TEXT contains the new text.
        // String.valueOf turns a missing text into "null", so a notification without text is
        // skipped rather than throwing.
        for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(main, "Back at five", true, 500);
            for (android.app.Notification n : org.robolectric.Shadows.shadowOf(notifications).getAllNotifications()) {
                shown = String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("Back at five") ? n : shown;
            }
        }
        assertNotNull("the status bar shows the text", shown);
        // A title other than Wang Fang becomes null here, so assertNotNull fails.
        assertNotNull("under the colleague's name", "Wang Fang".equals(String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))) ? shown : null);

        // tapping it opens the main screen with the chat above it
        shown.contentIntent.send();
        // The order of the two started intents is not assumed: the one that is not
        // MainFragmentActivity is taken as the chat, and the next assertion requires the other to
        // be the main screen.
        Intent first = AppStart.nextStarted(main, 20000);
        Intent second = AppStart.nextStarted(main, 20000);
        assertNotNull("the notification opens two screens", second);
        Intent chatAgain = first.getComponent().getClassName().endsWith("MainFragmentActivity") ? second : first;
        assertTrue("the main screen under the chat", (chatAgain == first ? second : first).getComponent().getClassName().endsWith("MainFragmentActivity"));
        Activity reopened = AppStart.open(chatAgain);
        assertNotNull("which shows the new text", AppStart.waitFor(reopened, "Back at five", false, 20000));
    }
}
