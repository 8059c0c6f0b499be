/*
 * Tests revocation of a received chat text. Two texts from u2 arrive and the chat is opened. A CMD
 * message with action REVOKE_FLAG is then delivered, its attributes naming the first text's id,
 * the conversation and the revoker. The chat must then show the "chehuiyitiaoxiaoxi" tip, drop the
 * first text and keep the second.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A colleague revokes a text she sent: the command message takes it out of the open chat and leaves a tip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RevokeJobTest {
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
    public void revokedTextLeavesTheChat() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The received message is kept because the revoke command has to carry its id.
        EMMessage wrong = AppStart.receive("u2", "Price is 120 per case");
        AppStart.receive("u2", "Meet at the depot");
        AppStart.tapRow(AppStart.waitFor(main, "Wang Fang", false, 30000));
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        assertNotNull(AppStart.waitFor(chat, "Price is 120 per case", false, 20000));

        // Wang Fang's client revokes the text: a command message naming it and her
        EMMessage revoke = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        // A command body with action REVOKE_FLAG. msgId picks the text to remove, conversationId
        // picks the chat it lives in, and who is the user shown as revoking it.
        revoke.addBody(new EMCmdMessageBody("REVOKE_FLAG"));
        revoke.setFrom("u2");
        revoke.setAttribute("msgId", wrong.getMsgId());
        revoke.setAttribute("conversationId", "u2");
        revoke.setAttribute("who", "u2");
        // Delivered through the chat manager as if pushed from the server.
        EMClient.getInstance().chatManager().deliver(revoke);

        assertNotNull("the chat says that she revoked a text", AppStart.waitFor(chat, "chehuiyitiaoxiaoxi", true, 20000));
        // Only the text whose id was named disappears; the next assertion checks that the other
        // text from the same sender stays.
        assertNull("the text is gone", AppStart.find(chat.getWindow().getDecorView(), "Price is 120 per case"));
        assertNotNull("the other text stays", AppStart.find(chat.getWindow().getDecorView(), "Meet at the depot"));
        AppStart.print(chat);
    }
}
