/*
 * Tests pinning a group chat, against the stub server. A three-member group is built, and its
 * settings turn the pin on through rl_switch_ahead_group. The test then waits until the server's
 * GroupSet records hold an is_top entry for that group. A newer message from u2 must still leave
 * the group ahead of that chat in the conversation list. The group is then opened again from the
 * list, its settings must show the pin, and the pin is taken off. After a newer message from u3,
 * the group must fall behind that chat.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/** A group chat pinned from its settings leads the conversation list, before newer chats; the server keeps the pin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupPinJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void pinnedGroupLeadsTheConversationList() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Shelf photos sent");
        AppStart.receive("u3", "Price list updated");
        Activity chat = GroupsJobTest.newGroup(main, "Wang Fang", "Chen Jie");
        AppStart.tap(chat, R.id.setting_image_container);
        Activity settings = AppStart.next(chat, ChatGroupSettingActivity.class, 20000);
        AppStart.waitFor(settings, "Chen Jie", false, 20000);
        AppStart.tap(settings, R.id.rl_switch_ahead_group);
        // The visible iv_show_ahead image is what marks the switch as on. Later, iv_hide_ahead
        // marks it as off.
        assertTrue("the pin switch shows on", AppStart.onScreen(settings.findViewById(R.id.iv_show_ahead)));
        AppStart.print(settings);
        // The settings and the chat are closed, so the conversation list on main is what the later
        // checks read.
        settings.finish();
        chat.finish();
        com.google.gson.JsonArray groups = StubServer.store().list("e100/link:Group", null);
        // The expected record text is built from the groupId of the last entry in the stored
        // groups list. It pairs that id with type is_top and state "0", written in the same JSON
        // form the store prints.
        String pin = "\"code\":\"" + groups.get(groups.size() - 1).getAsJsonObject().get("groupId").getAsString()
                + "\",\"type\":\"is_top\",\"state\":\"0\"";
        // Polls every 50 ms, for up to 20 s, until the GroupSet records contain the pin record.
        // The assertion after the loop then reports a timeout.
        for (long end = System.currentTimeMillis() + 20000; !StubServer.store().list("e100/link:GroupSet", null).toString()
                .contains(pin) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("the server keeps the group's pin", StubServer.store().list("e100/link:GroupSet", null).toString()
                .contains(pin));

        // This message makes u2's chat newer than the group, so the group staying first can only
        // come from the pin.
        AppStart.receive("u2", "Van is loaded");
        assertNotNull(AppStart.waitFor(main, "Van is loaded", false, 30000));
        View list = main.findViewById(R.id.im_fragment_listview);
        List<String> rows = AppStart.texts(list);
        AppStart.print(main);
        assertTrue("the pinned group leads the list, before a newer chat: " + rows,
                rows.contains("qunliao(3)") && rows.indexOf("qunliao(3)") < rows.indexOf("Wang Fang"));

        // the group's settings show the pin; taken off, the group falls behind the newer chats
        AppStart.tapRow(AppStart.find(list, "qunliao(3)"));
        // The group's chat is opened again through its row in the list, with a new chat and new
        // settings.
        chat = AppStart.open(AppStart.nextStarted(main, 20000));
        AppStart.tap(chat, R.id.setting_image_container);
        settings = AppStart.next(chat, ChatGroupSettingActivity.class, 20000);
        assertTrue(AppStart.onScreen(settings.findViewById(R.id.iv_show_ahead)));
        AppStart.tap(settings, R.id.rl_switch_ahead_group);
        assertTrue(AppStart.onScreen(settings.findViewById(R.id.iv_hide_ahead)));
        settings.finish();
        chat.finish();
        // u3's chat is made newer after the pin is taken off. With no pin, the group must now
        // follow it.
        AppStart.receive("u3", "Found it, thanks");
        assertNotNull(AppStart.waitFor(main, "Found it, thanks", false, 30000));
        rows = AppStart.texts(list);
        assertTrue("unpinned, the group follows the newer chats: " + rows, rows.indexOf("qunliao(3)") > rows.indexOf("Chen Jie"));
    }
}
