/*
 * Creates a group with Wang Fang and Chen Jie through GroupsJobTest.newGroup. It then types "@"
 * after some text in the group's input, which must start GroupAtSelectActivity. In the picker, a
 * search is filled and cleared, the members are checked, and Chen Jie is tapped. The test passes
 * the picker's result back to the group chat by hand. The sent message's mention list must then
 * hold u3 alone.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.im.view.mention.AtChatManager;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** In a group chat, typing "@" offers the group's members; the picked one is mentioned in the text that is sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupAtJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void typingAtMentionsAPickedGroupMember() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Samples are in");
        Activity group = GroupsJobTest.newGroup(main, "Wang Fang", "Chen Jie");
        // The group's conversation id comes from the chat screen's key_chat_id extra and is used
        // at the end to read the sent message.
        String groupId = group.getIntent().getStringExtra("key_chat_id");

        EditText input = ((ChattingActivity) group).getInputEditText();
        input.setText("Team, ");
        // The cursor is moved to the end before "@" is appended, so the mention follows "Team, ".
        input.setSelection(input.length());
        input.append("@");
        Intent pick = AppStart.nextStarted(group, 10000);
        assertNotNull("typing @ opens the member picker", pick);
        assertEquals(GroupAtSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity at = AppStart.open(pick);
        ListView members = at.findViewById(R.id.pick_friends);
        // A search that matches nobody, then an empty one, checks that the letter header
        // title_layout is visible again.
        AppStart.type(at, R.id.search_group_name, "zzz");
        AppStart.type(at, R.id.search_group_name, "");
        assertEquals("the letter header is back once a search that found nobody is cleared", View.VISIBLE,
                at.findViewById(R.id.title_layout).getVisibility());
        AppStart.waitFor(at, "Chen Jie", false, 20000);
        List<String> shown = AppStart.texts(members);
        AppStart.print(at);
        assertTrue("the group's members are offered: " + shown, shown.contains("Wang Fang") && shown.contains("Chen Jie"));
        AppStart.tapRow(AppStart.find(members, "Chen Jie"));
        assertTrue("a tap picks the member", at.isFinishing());
        // Robolectric does not return the picker's result on its own, so receiveResult hands its
        // result code and intent to the group chat.
        shadowOf(group).receiveResult(pick, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        AppStart.turn();
        // Checked with startsWith, so anything the input holds after the name does not fail the
        // check.
        assertTrue("the input mentions the member: " + input.getText(), input.getText().toString().startsWith("Team, @Chen Jie"));

        input.append("bring the samples");
        AppStart.tap(group, R.id.btn_send);
        AppStart.print(group);
        // The last message of the group's conversation is read straight after the send, before the
        // on-screen check.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(groupId).getLastMessage();
        assertTrue("the chat shows the text", AppStart.waitFor(group, "bring the samples", true, 10000) != null);
        // getAtUserIds reads the mentions from the sent message; u3 is Chen Jie, so Wang Fang must
        // not be among them.
        assertEquals("the sent message mentions Chen Jie only", java.util.Collections.singletonList("u3"),
                AtChatManager.getInstance().getAtUserIds(sent));
    }
}
