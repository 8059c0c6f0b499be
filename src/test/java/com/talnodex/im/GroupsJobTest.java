/*
 * Tests group settings, the group list and group search, against the stub server. Two three-member
 * groups with the same members are built with newGroup. The second group's settings must show its
 * members and count. Its rename dialog is tested against an empty name, against the qunliao
 * string, and with an accepted name that the server must keep. The settings also open the full
 * member list. The contacts tab opens the group list, which must show both groups with their size.
 * Each group's icon must hold one image per member, and tapping a row opens its chat. The group
 * search must find the renamed group by its name and both groups by a member's name.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.im.contact_member.GroupMemberListActivity;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.view.impl.IMSearchActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** A new group's settings show its members and rename it; the group list shows the groups, opens their chats and searches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void groupSettingsRenameAGroupThatTheGroupListShows() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Shelf photos sent");
        AppStart.receive("u3", "Price list updated");
        Activity first = newGroup(main, "Wang Fang", "Chen Jie");
        // The second group swaps the roles of peer and colleague. It still has the same three
        // members, which the later count of two "3" size labels relies on.
        Activity second = newGroup(main, "Chen Jie", "Wang Fang");

        AppStart.tap(second, R.id.setting_image_container);
        Activity settings = AppStart.next(second, ChatGroupSettingActivity.class, 20000);
        AppStart.waitFor(settings, "Chen Jie", false, 20000);
        List<String> shown = AppStart.texts(settings.findViewById(R.id.recycler_view));
        assertTrue("the settings show the members: " + shown, shown.contains("Li Ming") && shown.contains("Wang Fang") && shown.contains("Chen Jie"));
        // The member count is read from the end of tv_all_size, which must close with "3)".
        assertTrue(((TextView) settings.findViewById(R.id.tv_all_size)).getText().toString().endsWith("3)"));

        AppStart.tap(settings, R.id.rl_group_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.group_change_value);
        assertTrue(name.isShown());
        // Confirming with the name field still empty must be refused with the
        // qunmingchengbunengweikong toast.
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        AppStart.toastShown(settings.getString(R.string.qunmingchengbunengweikong));
        // The qunliao string itself is refused as a name, with the qunliaoshibaoliumingzi_qingshe
        // toast.
        name.setText(settings.getString(R.string.qunliao));
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        AppStart.toastShown(settings.getString(R.string.qunliaoshibaoliumingzi_qingshe));
        name.setText("Spring promo");
        dialog.findViewById(R.id.group_setting_dialog_ok).performClick();
        AppStart.turn();
        // The new name shows in the settings right away. The loop below then waits for the server
        // to store it.
        assertEquals("Spring promo", ((TextView) settings.findViewById(R.id.change_group_name)).getText().toString());
        // Polls every 50 ms, for up to 20 s, until a stored group contains the new name. The
        // assertion after it checks the exact name field.
        for (long end = System.currentTimeMillis() + 20000; !StubServer.store().list("e100/link:Group", null).toString().contains("Spring promo")
                && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertTrue("the server keeps the new name", StubServer.store().list("e100/link:Group", null).toString().contains("\"name\":\"Spring promo\""));
        AppStart.print(settings);
        AppStart.tap(settings, R.id.tv_all_size);
        Activity members = AppStart.next(settings, GroupMemberListActivity.class, 10000);
        AppStart.waitFor(members, "Wang Fang", false, 20000);
        shown = AppStart.texts(members.getWindow().getDecorView());
        assertTrue("all members are listed: " + shown, shown.contains("Li Ming") && shown.contains("Wang Fang") && shown.contains("Chen Jie"));
        members.finish();
        settings.finish();
        second.finish();
        // All four screens are closed so that main is in front again before the contacts tab is
        // opened.
        first.finish();
        AppStart.turn();

        AppStart.waitFor(main, main.getString(R.string.tongxunlu), false, 20000).performClick();
        ((View) AppStart.waitFor(main, main.getString(R.string.wodequnliao), false, 20000).getParent()).performClick();
        Activity groups = AppStart.next(main, GroupListActivity.class, 10000);
        ListView list = groups.findViewById(R.id.listview_select_group);
        AppStart.waitFor(groups, "Spring promo", false, 20000);
        shown = AppStart.texts(list);
        AppStart.print(groups);
        // The group list must hold more than three texts, and the size text, "3" followed by the
        // ren string, must appear exactly twice: once for each group.
        assertTrue("both groups are listed with their sizes: " + shown, shown.contains("Spring promo") && shown.size() > 3
                && java.util.Collections.frequency(shown, "3" + groups.getString(R.string.ren)) == 2);
        // a group's icon is built from its members: one image each, side by side in the head
        ViewGroup head = (ViewGroup) ((ViewGroup) AppStart.row(AppStart.find(list, "Spring promo")).findViewById(R.id.group_avatar)).getChildAt(0);
        assertEquals(3, head.getChildCount());
        // Each image's left,top position goes into a set. Three entries means no two images share
        // a place.
        java.util.Set<String> places = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            assertTrue(AppStart.onScreen(head.getChildAt(i)));
            places.add(head.getChildAt(i).getLeft() + "," + head.getChildAt(i).getTop());
        }
        assertEquals(3, places.size());
        AppStart.tapRow(AppStart.find(list, "Spring promo"));
        Activity chat = AppStart.open(AppStart.nextStarted(groups, 10000));
        // The chat title joins the new name with the member count, as "(3)".
        assertEquals("Spring promo(3)", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        chat.finish();

        AppStart.tap(groups, R.id.center_search);
        Activity search = AppStart.next(groups, IMSearchActivity.class, 10000);
        AppStart.type(search, R.id.et_keyword, "promo");
        AppStart.waitFor(search, "Spring promo", false, 20000);
        assertEquals("the group search finds the group by its name", java.util.Collections.singletonList("Spring promo"),
                AppStart.texts(search.findViewById(R.id.fl_search_content)));
        AppStart.type(search, R.id.et_keyword, "Chen");
        // Searching by the member's name waits for a result line made of the given prefix followed
        // by that name.
        AppStart.waitFor(search, "[\u7fa4\u6210\u5458]Chen Jie", false, 20000);
        AppStart.print(search);
        shown = AppStart.texts(search.findViewById(R.id.fl_search_content));
        // The first group keeps the default title made of the members' names joined by the given
        // separator. The renamed group must not be the first text, and the text after it must end
        // with the searched name.
        assertTrue("and both groups by a member: " + shown, shown.contains("Li Ming\u3001Wang Fang\u3001Chen Jie")
                && shown.indexOf("Spring promo") > 0 && shown.get(shown.indexOf("Spring promo") + 1).endsWith("Chen Jie"));
    }

    /** From the chat with the peer (its row in the IM tab), settings add the colleague: the new group's chat. */
    static Activity newGroup(Activity main, String peer, String colleague) {
        // The peer's row is clicked, not its text, to open the one-to-one chat.
        AppStart.row(AppStart.waitFor(main, peer, false, 30000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        AppStart.tap(chat, R.id.setting_image_container);
        Activity settings = AppStart.open(AppStart.nextStarted(chat, 20000));
        AppStart.tap(settings, R.id.friend_more);
        Activity picker = AppStart.open(AppStart.nextStarted(settings, 10000));
        AppStart.tapRow(AppStart.waitFor(picker, colleague, false, 30000L));
        // The returned intent is not used. The call only gives the picker up to 500 ms after the
        // row tap before confirming.
        AppStart.nextStarted(picker, 500L);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        Intent opened = AppStart.nextStarted(picker, 30000L);
        assertNotNull("the new group's chat opens", opened);
        // The settings and the one-to-one chat are closed before returning, so callers get the
        // group's chat with main below it.
        settings.finish();
        chat.finish();
        return AppStart.open(opened);
    }
}
