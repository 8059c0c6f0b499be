/*
 * Signs in, opens the address book from the IM tab and checks its employee count and group entry,
 * then exercises the resync command. One command is delivered while StubServer is set unreachable.
 * After reachability returns, a new account and employee are added to the store and a second
 * command is delivered. The search screen is then polled with one keyword until the new name
 * shows, so the test passes only if the second resync fetches the employee although the first one
 * failed.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The IM tab's address book: its header counts the enterprise's employees, and its group entry
 * opens the group list; the server's command to resync the employees brings a new colleague into
 * the search, also after a resync that failed while the server was unreachable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressBookJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theAddressBookCountsTheEnterpriseAndOpensTheGroups() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The tab's contacts entry is found by its label string and tapped once it appears.
        AppStart.waitFor(main, main.getString(R.string.tongxunlu), false, 20000).performClick();
        View enterprise = AppStart.waitFor(main, "Demo Trading Co.", false, 20000);
        assertNotNull("the address book shows the enterprise", enterprise);
        ListView list = main.findViewById(R.id.contact_list);
        List<String> shown = AppStart.texts(list);
        assertTrue("the enterprise's three employees are counted: " + shown,
                shown.contains(main.getString(R.string.zuzhijiegou) + " | 3" + main.getString(R.string.ren)));
        assertTrue("the group chats are offered: " + shown, shown.contains(main.getString(R.string.wodequnliao)));
        AppStart.print(main);

        View groups = AppStart.find(list, main.getString(R.string.wodequnliao));
        ((View) groups.getParent()).performClick();
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the group entry opens the group list", opened);
        assertEquals(GroupListActivity.class.getName(), opened.getComponent().getClassName());

        // The first command is delivered while the server is unreachable, so the resync it starts
        // meets a failing server.
        StubServer.setReachable(false);
        resyncCommand();
        // 100 rounds of turn plus 50 ms sleep, about five seconds, let the failed resync run
        // before the server comes back.
        for (int i = 0; i < 100; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        StubServer.setReachable(true);
        Store store = StubServer.store();
        // The colleague is added only after reachability returns, so only the second resync can
        // bring them in.
        store.addEmployee(store.enterprise("e100"), store.addAccount("13700137000", "123456"), "Zhao Lei", "d2", 1);
        resyncCommand();
        main.findViewById(R.id.search_container).performClick();
        Activity search = AppStart.open(AppStart.nextStarted(main, 10000));
        EditText keyword = search.findViewById(R.id.et_keyword);
        List<String> found = AppStart.texts(search.findViewById(R.id.lv_search_results));
        // Up to 40 rounds of 250: the keyword is set again each round so the search can run again
        // after the resync has landed.
        for (int i = 0; i < 40 && !found.contains("Zhao Lei"); i++) {
            keyword.setText("Zhao");
            AppStart.nextStarted(search, 250);
            found = AppStart.texts(search.findViewById(R.id.lv_search_results));
        }
        assertTrue("the resync after a failed one brings the new colleague: " + found, found.contains("Zhao Lei"));
    }

    /** The server's command (433) that the enterprise's employees changed. */
    private static void resyncCommand() {
        // A received CMD message with action oa and type 433; id and content are left empty.
        EMMessage command = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        command.addBody(new EMCmdMessageBody("oa"));
        command.setAttribute("type", "433");
        command.setAttribute("id", "");
        command.setAttribute("content", "");
        command.setFrom("admin");
        // Addressed to the signed-in user, so the command can only be sent after sign-in.
        command.setTo(EMClient.getInstance().getCurrentUser());
        command.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(command);
        // The looper is turned right after delivery, so handling begins before the caller's next
        // step.
        AppStart.turn();
    }
}
