/*
 * Signs in, delivers a text from u2 straight into the chat SDK so that Wang Fang's row appears,
 * and opens that chat. Text is put into the input without sending, and the chat is left by its
 * back button. Reopening the chat from the list must give back the exact text and show the send
 * button. Sending then empties the box and lists the text.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.AppStart;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A text typed but not sent stays as the chat's draft: leaving the chat and opening it again gives it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DraftJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void unsentTextStaysAsTheDraft() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // A received message makes the conversation exist, so its row shows under Wang Fang's
        // name.
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        hello.addBody(new EMTextMessageBody("Can you send the price list?"));
        hello.setFrom("u2");
        EMClient.getInstance().chatManager().deliver(hello);
        AppStart.tapRow(AppStart.waitFor(main, "Wang Fang", false, 30000));
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));

        ((ChattingActivity) chat).getInputEditText().setText("Sending it after lunch");
        chat.findViewById(R.id.back_container).performClick();
        View list = main.findViewById(R.id.im_fragment_listview);
        assertNotNull(AppStart.waitFor(main, "Wang Fang", false, 20000));
        // The row is looked up under the conversation list view, so the chat is reopened from the
        // list.
        AppStart.tapRow(AppStart.find(list, "Wang Fang"));
        Activity again = AppStart.open(AppStart.nextStarted(main, 20000));
        assertEquals("the chat gives the draft back", "Sending it after lunch",
                ((ChattingActivity) again).getInputEditText().getText().toString());
        View send = again.findViewById(R.id.btn_send);
        assertTrue("the draft shows the send button", send.isShown());
        send.performClick();
        // The box is checked right after the click, before the sent text is waited for.
        assertEquals("sending empties the box", "", ((ChattingActivity) again).getInputEditText().getText().toString());
        assertNotNull("the draft is sent into the chat", AppStart.waitFor(again, "Sending it after lunch", false, 10000));
        AppStart.print(again);
    }
}
