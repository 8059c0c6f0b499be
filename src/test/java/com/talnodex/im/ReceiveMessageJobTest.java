package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Texts from the colleague Wang Fang (uid u2), pushed by the chat server, show in the conversation list and the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiveMessageJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A text that the colleague's client sends to this user, as the chat server pushes it. */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setFrom(from);
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().deliver(message);
    }

    /** Taps the list row that holds the view. */
    private static void tapRow(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void textsFromAColleagueShowInTheListAndTheChat() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_im).performClick();
        receive("u2", "The order left the depot");
        receive("u2", "Please call the customer");

        View row = AppStart.waitFor(main, "Please call the customer", true, 30000);
        assertNotNull("the latest text shows in the conversation list", row);
        View list = main.findViewById(R.id.im_fragment_listview);
        assertNotNull("under the colleague's name", AppStart.find(list, "Wang Fang", true));
        assertNotNull("with the count of unread texts", AppStart.find(list, "2"));
        AppStart.print(main);

        tapRow(AppStart.find(list, "Wang Fang", true));
        Intent chatIntent = AppStart.nextStarted(main, 20000);
        assertNotNull("the row opens the chat", chatIntent);
        Activity chat = AppStart.open(chatIntent);
        assertNotNull("both texts show in the chat", AppStart.waitFor(chat, "The order left the depot", false, 20000));
        assertNotNull(AppStart.find(chat.getWindow().getDecorView(), "Please call the customer"));
        AppStart.print(chat);
    }
}
