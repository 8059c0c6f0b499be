package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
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

import stubserver.StubServer;

/**
 * A colleague's card, from the chat with the colleague, its settings and the colleague's head:
 * name, department and title from the server; special concern stored by the server and shown
 * again; the message button opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColleagueCardJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static Activity card(Activity settings) {
        settings.findViewById(R.id.friend_head).performClick();
        Intent opened = AppStart.nextStarted(settings, 20000);
        assertNotNull("the head opens the card", opened);
        assertEquals(ContactInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity card = AppStart.open(opened);
        assertNotNull("the card shows the colleague", AppStart.waitFor(card, "Wang Fang", false, 30000));
        return card;
    }

    @Test
    public void colleaguesCardShowsTheServersDetailsAndKeepsTheConcern() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("Stock count is done"));
        message.setFrom("u2");
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(message);
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        chat.findViewById(R.id.setting_image_container).performClick();
        Activity settings = AppStart.open(AppStart.nextStarted(chat, 20000));

        Activity card = card(settings);
        assertNotNull(AppStart.find(card.getWindow().getDecorView(), "Sales|Sales rep"));
        assertTrue("not yet of special concern", !card.findViewById(R.id.tv_top).isSelected());
        card.findViewById(R.id.tv_top).performClick();
        AppStart.print(card);
        JsonObject stored = null;
        for (long end = System.currentTimeMillis() + 30000; stored == null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(card, 500);
            com.google.gson.JsonArray all = StubServer.store().list("e100/link:UserConcern", null);
            stored = all.size() > 0 ? all.get(0).getAsJsonObject() : null;
        }
        assertNotNull("the server stores the concern", stored);
        assertEquals("u2", stored.get("imAccount").getAsString());
        assertEquals("0", stored.get("state").getAsString());
        card.finish();

        card = card(settings);
        assertTrue("the card shows the concern again", card.findViewById(R.id.tv_top).isSelected());
        card.findViewById(R.id.iv_message).performClick();
        Intent again = AppStart.nextStarted(card, 10000);
        assertNotNull("the message button opens the chat", again);
        assertEquals(com.talnodex.im.message_chatting.chatting.ChattingActivity.class.getName(), again.getComponent().getClassName());
    }
}
