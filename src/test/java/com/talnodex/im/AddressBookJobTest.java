package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

/**
 * The IM tab's address book: its header counts the enterprise's employees, and its group entry
 * opens the group list.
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
    }
}
