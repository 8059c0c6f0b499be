/*
 * Checks forwarding a received text through the share screen's multiple choice to one address-book
 * colleague and one group at once. After creating a group, the test opens u2's chat and
 * long-presses the message. It then picks forward in the popup and the dialog and switches the
 * share screen to multiple choice. pick goes through each receiver entry's picker. It hands the
 * picker's result back to the share screen by hand through the Robolectric shadow, then turns the
 * looper. After confirming, the test checks the header's per-entry counts, the Hyphenate SDK's
 * conversations and the main chat list.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The share screen's multiple choice: a colleague from the address book and a group, both sent the message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareReceiversJobTest {
    /** The group that the test makes with Wang Fang and Chen Jie, as the lists name it. */
    private static final String GROUP = "Li Ming、Wang Fang、Chen Jie";

    /**
     * Runs once before any test of the class, starting the stub server the app talks to.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aMessageIsSharedToAPickedColleagueAndGroup() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The received text is the message that will be forwarded.
        AppStart.receive("u2", "Truck arrives at three");
        // newGroup creates the three-person group and returns a screen that is closed at once; the
        // turn lets main redraw.
        GroupsJobTest.newGroup(main, "Wang Fang", "Chen Jie").finish();
        AppStart.turn();
        AppStart.row(AppStart.waitFor(main, "Wang Fang", false, 30000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        View bubble = AppStart.waitFor(chat, "Truck arrives at three", false, 20000);
        // A long click on the bubble opens the message popup window.
        bubble.performLongClick();
        AppStart.turn();
        // Looks in the latest popup window for the item showing the zhuanfa string.
        View item = AppStart.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), chat.getString(R.string.zhuanfa));
        // The text view may not take clicks itself, so the loop climbs to the first ancestor with
        // a click listener; an ancestor with one must exist.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppStart.turn();
        // The dialog that follows offers the forward action, which starts the share screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.forward).performClick();
        Activity share = AppStart.next(chat, ShareActivity.class, 10000);
        // Taps the entry shown as "duoxuan" to turn on multiple choice.
        AppStart.waitFor(share, "duoxuan", false, 20000).performClick();
        AppStart.turn();
        pick(share, R.string.congtongxunluxuanze, "Chen Jie");
        pick(share, R.string.xuanzequnliao, GROUP);
        // The header must read, in order: the search label, the address-book entry, its count 1,
        // the group entry, its count 1.
        List<String> counts = AppStart.texts(share.findViewById(R.id.header_container));
        assertEquals("each entry counts its pick: " + counts,
                Arrays.asList("sousuo", share.getString(R.string.congtongxunluxuanze), "1", share.getString(R.string.xuanzequnliao), "1"), counts);
        // The confirm button is the target that shareTo taps to send.
        ForwardMessageJobTest.shareTo(share, share.findViewById(R.id.btn_sift_confirm));

        // the IM server holds the text in Chen Jie's chat and in the group's, and the chat list shows both
        List<String> holders = new ArrayList<>();
        // Scans every conversation for a last message that was sent, has a text body and holds the
        // forwarded text.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            if (last != null && last.direct() == EMMessage.Direct.SEND && last.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) last.getBody()).getMessage().equals("Truck arrives at three")) {
                // A group conversation is recorded as "group", a single chat as its receiver id.
                holders.add(conversation.isGroup() ? "group" : last.getTo());
            }
        }
        // Sorting makes the check independent of the map's order; "group" sorts before "u3".
        Collections.sort(holders);
        assertEquals(Arrays.asList("group", "u3"), holders);
        chat.finish();
        AppStart.turn();
        // The group's row is named by the qunliao string followed by its member count, 3.
        String group = main.getString(R.string.qunliao) + "(3)";
        for (String name : new String[] {"Chen Jie", group}) {
            // texts collects every text in the row, so the shared text may be anywhere in it.
            List<String> row = AppStart.texts(AppStart.row(AppStart.waitFor(main, name, false, 20000)));
            assertTrue(name + "'s chat is listed with the shared text: " + row, row.contains("Truck arrives at three"));
        }
        AppStart.print(main);
    }

    /** The share screen's entry opens its picker; the receiver's row is tapped and the pick confirmed. */
    private static void pick(Activity share, int entry, String receiver) throws Exception {
        AppStart.tapRow(AppStart.waitFor(share, share.getString(entry), false, 5000));
        Intent opened = AppStart.nextStarted(share, 10000);
        // open builds the picker from the intent it was started with.
        Activity picker = AppStart.open(opened);
        AppStart.tapRow(AppStart.waitFor(picker, receiver, false, 20000));
        AppStart.turn();
        AppStart.print(picker);
        // Confirming with the receiver ticked makes the picker set its result and finish.
        AppStart.tap(picker, R.id.btn_sift_confirm);
        AppStart.turn();
        assertTrue("the picker closes with the pick", picker.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the picker's
        // result code and intent are delivered to the share screen here.
        shadowOf(share).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
    }
}
