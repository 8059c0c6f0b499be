/*
 * Has user u2 and then u3 send a text, and checks that the newer chat leads the list. It turns on
 * pin and mute in the u2 chat's settings, goes back, and polls the stub server's store until a
 * record mentioning u2 appears, which must carry both flags as "1". A later message in the u3 chat
 * must still sort below the pinned chat.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.List;

import stubserver.StubServer;

/** A single chat's settings pin it to the top of the conversation list and mute it; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSettingsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void pinnedChatLeadsTheListAndTheServerKeepsTheSettings() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Stock count is done");
        // The short sleep gives the two messages distinct times, so newest-first order has a clear
        // answer.
        Thread.sleep(20);
        AppStart.receive("u3", "Where is the van?");
        assertNotNull(AppStart.waitFor(main, "Where is the van?", false, 30000));
        View list = main.findViewById(R.id.im_fragment_listview);
        List<String> rows = AppStart.texts(list);
        assertTrue("the newest chat comes first: " + rows, rows.indexOf("Chen Jie") < rows.indexOf("Wang Fang"));

        AppStart.tapRow(AppStart.find(list, "Wang Fang"));
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        chat.findViewById(R.id.setting_image_container).performClick();
        Activity settings = AppStart.open(AppStart.nextStarted(chat, 20000));
        settings.findViewById(R.id.rl_switch_ahead_group).performClick();
        settings.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        // Idling the main looper lets both switch clicks take effect before their icons are
        // checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the pin switch shows on", AppStart.onScreen(settings.findViewById(R.id.iv_show_ahead)));
        assertTrue("the mute switch shows on", AppStart.onScreen(settings.findViewById(R.id.iv_show_block_groupmsg)));
        AppStart.print(settings);
        settings.findViewById(R.id.top_left_text).performClick();
        chat.finish();

        String saved = null;
        // Polls for up to 30 seconds; each pass waits up to a second on the main screen, reads the
        // ClientManager list and keeps it only once it mentions u2.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && saved == null; ) {
            AppStart.waitFor(main, "Wang Fang", false, 1000);
            String all = StubServer.store().list("e100/client:ClientManager", null).toString();
            saved = all.contains("u2") ? all : null;
        }
        assertNotNull("the server keeps the chat's settings", saved);
        // Backslashes are stripped so the check matches "isTop":"1" whether the settings sit in
        // the record as plain or escaped JSON.
        assertTrue(saved, saved.replace("\\", "").contains("\"isTop\":\"1\""));
        assertTrue(saved, saved.replace("\\", "").contains("\"notDisturb\":\"1\""));

        AppStart.receive("u3", "Found it, thanks");
        assertNotNull(AppStart.waitFor(main, "Found it, thanks", false, 30000));
        rows = AppStart.texts(list);
        // The pinned chat must come first although the other chat now has the newest message,
        // which reverses the order checked earlier.
        assertTrue("the pinned chat leads the list, before a newer one: " + rows, rows.indexOf("Wang Fang") < rows.indexOf("Chen Jie"));
        AppStart.print(main);
    }
}
