/*
 * Checks that adding a colleague to a one-to-one chat creates a group, running against the stub
 * server. A message from u2 first gives the signed-in user a chat with that peer. The chat's
 * settings then open the member picker. The test checks that the picker leaves out the peer and
 * lists the colleague exactly once, picks the colleague and confirms. It then opens the chat that
 * results and checks its title, and checks that the server's stored groups hold both u2 and u3.
 * The server starts once before the class and stops after it.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;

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

/** A one-to-one chat's settings add a colleague: the chat's peer, the picked people and the owner form a group that the server keeps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupChatJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void addingAColleagueToAChatCreatesAGroup() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The message from u2 is received before the settings are reached, so a chat with that
        // peer is there to open.
        AppStart.receive("u2", "Stock count is done");
        Activity settings = AppStart.chatSettings(main, "Wang Fang");
        settings.findViewById(R.id.friend_more).performClick();
        Intent pick = AppStart.nextStarted(settings, 10000);
        assertNotNull("add member opens the picker", pick);
        Activity picker = AppStart.open(pick);
        ListView list = picker.findViewById(R.id.lv_vertical);
        View chen = AppStart.waitFor(picker, "Chen Jie", false, 30000L);
        assertNotNull("the picker lists the colleagues", chen);
        // The list's texts are added to each message so that a failure shows what the picker
        // actually listed.
        assertFalse("the chat's peer is not offered again: " + AppStart.texts(list), AppStart.texts(list).contains("Wang Fang"));
        assertEquals("each colleague is listed once: " + AppStart.texts(list), 1, Collections.frequency(AppStart.texts(list), "Chen Jie"));
        // The found view is the text inside a row. Climbing parents until the list's direct child
        // is reached gives the row view that getPositionForView and performItemClick take.
        while (chen.getParent() != list) {
            chen = (View) chen.getParent();
        }
        list.performItemClick(chen, list.getPositionForView(chen), 0);
        // The returned intent is not used. The call only gives the picker up to 500 ms after the
        // click before confirm is pressed.
        AppStart.nextStarted(picker, 500L);
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        Intent opened = AppStart.nextStarted(picker, 30000L);
        assertNotNull("the new group's chat opens", opened);
        Activity group = AppStart.open(opened);
        AppStart.print(group);
        String stored = StubServer.store().list("e100/link:Group", null).toString();
        String title = ((android.widget.TextView) group.findViewById(R.id.title)).getText().toString();
        // Three members are expected: the peer, the picked colleague and the signed-in user. So
        // the title is the qunliao string followed by "(3)".
        assertEquals("the chat shows the group of three", group.getString(R.string.qunliao) + "(3)", title);
        // Matching the raw JSON text for both imAccount values shows that the peer and the
        // colleague are kept, whatever the order of the members.
        assertTrue("the group keeps the peer and the picked colleague: " + stored, stored.contains("\"imAccount\":\"u2\"") && stored.contains("\"imAccount\":\"u3\""));
    }
}
