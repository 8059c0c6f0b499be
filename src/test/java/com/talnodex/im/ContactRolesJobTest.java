/*
 * Opens a colleague's contact card from the settings of the chat with u2 and checks that the role
 * line shows two roles joined by U+3001, under the role label. Tapping the line opens the role
 * detail, which must list exactly those two roles in that order. wangFangsCard is public and
 * static, so other tests can open the same card.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.im.view.activity.RoleDetailActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A colleague's card shows the roles that the server gives the colleague, and opens their detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactRolesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void colleaguesCardShowsTheirRoles() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity card = wangFangsCard(main);
        // The expected text joins the two roles with U+3001, the ideographic comma, as the card
        // shows them on one line.
        assertNotNull("the card shows the roles", AppStart.waitFor(card, "Sales\u3001Store checker", false, 30000));
        AppStart.print(card);

        View roleLine = card.findViewById(R.id.role_container);
        assertNotNull("the roles line holds them", AppStart.find(roleLine, "Sales\u3001Store checker"));
        // The role label is read from resources, so the check follows the app's own string.
        assertNotNull("under its word", AppStart.find(roleLine, card.getString(R.string.juese)));
        roleLine.performClick();
        Activity roles = AppStart.next(card, RoleDetailActivity.class, 10000);
        AppStart.waitFor(roles, "Store checker", false, 10000);
        AppStart.print(roles);
        // assertEquals on lists compares the container's texts exactly, so an extra label or a
        // swapped order fails.
        assertEquals("the role detail lists both roles", java.util.Arrays.asList("Sales", "Store checker"),
                AppStart.texts(roles.findViewById(R.id.detail_container)));
    }

    /** Wang Fang's card, opened from the settings of the chat with her, after her message arrives. */
    public static Activity wangFangsCard(Activity main) {
        // The tab is found by its label and tapped before the message arrives, as in the other
        // tests here.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The incoming message gives the chat whose settings are opened next.
        AppStart.receive("u2", "Stock count is done");
        Activity settings = AppStart.chatSettings(main, "Wang Fang");
        AppStart.tap(settings, R.id.friend_head);
        return AppStart.next(settings, ContactInfoActivity.class, 20000);
    }
}
