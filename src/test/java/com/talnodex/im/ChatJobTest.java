/*
 * Signs in, opens the IM tab and checks that the conversation list shows, then opens the chat with
 * u2 through ChatNavigator. It checks the input box's hint, switches to voice and back to
 * keyboard, types a text and sends it, and expects the text in the chat. After the chat closes,
 * the list row must show the colleague's name and that text as the last message. shows searches
 * the visible view tree for text, and idle advances the main looper in steps between actions.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The IM tab's conversation list, and a text sent to the seeded colleague (uid u2) in a single chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Depth-first walk that stops at the first visible TextView containing the text; a hidden
     * ViewGroup is not entered, so text under it counts as not shown.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        // Eight rounds of 250 ms idle give 2 seconds of looper time, and each 50 ms sleep gives
        // background threads time to post their results before the next round.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError so the test fails instead of going on
                // with a partial idle.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void textSentToTheColleagueShowsInTheChatAndTheConversationList() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_im).performClick();
        idle();
        assertTrue("the IM tab shows the conversation list", main.findViewById(R.id.im_fragment_listview).isShown());

        // The chat opens straight from an intent built for u2, without going through the
        // conversation list.
        Activity chat = AppStart.open(ChatNavigator.createChatIntent(main, "u2", false));
        EditText input = ((ChattingActivity) chat).getInputEditText();
        assertNotNull(input);
        assertEquals("the box says what it takes", chat.getString(R.string.qingshuru), input.getHint().toString());
        AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.voice)).performClick();
        idle();
        assertNotNull("voice swaps the box for hold-to-talk", AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.button_pushtotalk)));
        AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.jianpan)).performClick();
        idle();
        // Both must hold: the box is shown again and the keyboard word has left the screen.
        assertTrue("the keyboard word brings the box back", input.isShown()
                && AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.jianpan)) == null);
        assertNotNull(AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.biaoqing)));
        input.setText("See you at the depot");
        idle();
        View send = chat.findViewById(R.id.btn_send);
        assertTrue("typing shows the send button", send.isShown());
        send.performClick();
        idle();
        assertTrue("the sent text shows in the chat", shows(chat.getWindow().getDecorView(), "See you at the depot"));

        // Closing the chat and idling gives the main list time to refresh with the sent text.
        chat.finish();
        idle();
        View list = main.findViewById(R.id.im_fragment_listview);
        assertTrue("the conversation with the colleague shows in the list", shows(list, "Wang Fang"));
        assertTrue("with the last message", shows(list, "See you at the depot"));
    }
}
