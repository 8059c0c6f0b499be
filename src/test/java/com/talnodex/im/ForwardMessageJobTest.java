/*
 * Receives one message each from u3 and u2, opens Wang Fang's chat and long-presses u2's message.
 * The popup menu's forward item leads to a dialog and then to ShareActivity, which lists the
 * recent chats. shareTo picks Chen Jie there and confirms. Chen Jie's chat must then show the
 * forwarded text along with his own message. shareTo is static and not private, so it can be
 * called from outside this class.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.AppStart;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A message's menu forwards it: the chat picked among the recent ones receives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForwardMessageJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aForwardedMessageReachesThePickedChat() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // Chen Jie's message comes first, so his chat is among the recent ones offered on the
        // share screen.
        AppStart.receive("u3", "Invoice is out");
        AppStart.receive("u2", "Truck arrives at three");
        AppStart.row(AppStart.waitFor(main, "Wang Fang", false, 30000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));

        View bubble = AppStart.waitFor(chat, "Truck arrives at three", false, 20000);
        // A long press opens the message's menu as a popup window, which is read from
        // Robolectric's latest popup.
        bubble.performLongClick();
        AppStart.turn();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = AppStart.find(menu.getContentView(), chat.getString(R.string.zhuanfa));
        assertNotNull("the message's menu offers forwarding", item);
        // The found text sits inside the clickable item, so this climbs to the first ancestor that
        // has a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppStart.turn();
        // Forwarding first asks in a dialog, and its R.id.forward button opens ShareActivity.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.forward).performClick();
        Activity share = AppStart.next(chat, ShareActivity.class, 10000);
        View chen = AppStart.waitFor(share, "Chen Jie", false, 20000);
        AppStart.print(share);
        assertTrue("the recent chats are offered: " + AppStart.texts(share.getWindow().getDecorView()),
                AppStart.texts(share.getWindow().getDecorView()).contains("Wang Fang"));
        shareTo(share, chen);
        // Confirming the share finishes the share screen.
        assertTrue(share.isFinishing());
        // The Wang Fang chat is finished to get back to the main list, where Chen Jie's row is
        // then opened.
        chat.finish();
        AppStart.turn();
        AppStart.row(AppStart.waitFor(main, "Chen Jie", false, 20000)).performClick();
        Activity chenChat = AppStart.open(AppStart.nextStarted(main, 20000));
        assertNotNull("Chen Jie's chat shows the forwarded text", AppStart.waitFor(chenChat, "Truck arrives at three", false, 20000));
        // Only 1000 ms here, since the chat is already showing once the forwarded text has been
        // found.
        assertNotNull("after his own", AppStart.waitFor(chenChat, "Invoice is out", false, 1000));
        AppStart.print(chenChat);
    }

    /** Taps the shown chat on the share screen and confirms: the screen tells it is sent. */
    static void shareTo(Activity share, View chat) throws Exception {
        // Climbs from the name to the first ancestor with a click listener, the chat's clickable
        // row.
        while (!chat.hasOnClickListeners()) {
            chat = (View) chat.getParent();
        }
        chat.performClick();
        View ok = null;
        for (long end = System.currentTimeMillis() + 10000; ok == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            // The confirm dialog is a support fragment tagged flag_share_dialog; it is polled for
            // up to 10 s until both the fragment and its view exist.
            android.support.v4.app.Fragment dialog = ((android.support.v4.app.FragmentActivity) share).getSupportFragmentManager().findFragmentByTag("flag_share_dialog");
            ok = dialog == null || dialog.getView() == null ? null : dialog.getView().findViewById(R.id.ok);
        }
        assertNotNull("the share asks to confirm", ok);
        ok.performClick();
        // The R.string.yifasong toast is the screen's sign that the message went out.
        AppStart.toastShown(share.getString(R.string.yifasong));
    }
}
