/*
 * Tests handing a group over to a new owner, against the stub server. A three-member group is
 * built with GroupsJobTest.newGroup. The owner's settings must show deliver_group and hide
 * quit_group. Handing over starts the member picker, and the picker's result is fed back to the
 * settings. The confirmation dialog found under the tag flag_dialog_deliver_receiver is accepted.
 * After the change_group_owner_success toast, the settings must show the member's controls
 * instead, and the member list must put the new owner first with the owner tag. The stored group
 * must also name u3 first among its owners.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

import stubserver.StubServer;

/** A group's owner hands it over from the group settings: the server keeps the new owner, the settings turn to a member's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupOwnerJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void ownerHandsTheGroupToAMember() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // Messages from both u2 and u3 are received before the group is built from them.
        AppStart.receive("u2", "Shelf photos sent");
        AppStart.receive("u3", "Price list updated");
        Activity chat = GroupsJobTest.newGroup(main, "Wang Fang", "Chen Jie");
        AppStart.tap(chat, R.id.setting_image_container);
        Activity settings = AppStart.next(chat, ChatGroupSettingActivity.class, 20000);
        AppStart.waitFor(settings, "Chen Jie", false, 20000);
        AppStart.turn();
        // Only the owner's controls should show at this point: deliver_group visible and
        // quit_group hidden. The later checks expect the reverse.
        assertTrue("the owner may hand the group over", AppStart.onScreen(settings.findViewById(R.id.deliver_group)));
        assertFalse(AppStart.onScreen(settings.findViewById(R.id.quit_group)));
        AppStart.print(settings);

        AppStart.tap(settings, R.id.deliver_group);
        Intent pick = AppStart.nextStarted(settings, 10000);
        Activity picker = AppStart.open(pick);
        AppStart.print(picker);
        AppStart.tapRow(AppStart.waitFor(picker, "Chen Jie", false, 30000L));
        AppStart.turn();
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        AppStart.turn();
        // The picker's result code and intent are passed to the settings as the answer to the pick
        // intent. The confirmation depends on that result arriving.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
        // The confirmation is looked up by its fragment tag in the settings' support fragment
        // manager. A null here means the picked member brought up no confirmation.
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentByTag("flag_dialog_deliver_receiver");
        assertNotNull("the owner confirms the new owner", confirm);
        confirm.getDialog().findViewById(R.id.ok).performClick();
        AppStart.toastShown(settings.getString(R.string.change_group_owner_success));
        AppStart.turn();
        assertTrue("a member may now quit", AppStart.onScreen(settings.findViewById(R.id.quit_group)));
        assertFalse("and no longer hand the group over", AppStart.onScreen(settings.findViewById(R.id.deliver_group)));
        android.view.View members = settings.findViewById(R.id.recycler_view);
        // The list order is checked exactly: the new owner first, then the other two members.
        assertEquals("the new owner leads the members, marked", java.util.Arrays.asList("Chen Jie", "Li Ming", "Wang Fang"), AppStart.texts(members));
        // The owner tag must show on the new owner's row and not on the former owner's row.
        assertTrue(AppStart.onScreen(AppStart.row(AppStart.find(members, "Chen Jie")).findViewById(R.id.tag_group_owner)));
        assertFalse(AppStart.onScreen(AppStart.row(AppStart.find(members, "Li Ming")).findViewById(R.id.tag_group_owner)));
        String group = StubServer.store().list("e100/link:Group", null).toString();
        // The raw JSON must start the owners array with u3's entry, the colleague picked in the
        // picker.
        assertTrue(group, group.contains("\"owners\":[{\"imAccount\":\"u3\""));
        AppStart.print(settings);
    }
}
