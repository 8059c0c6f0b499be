/*
 * Tests editing a colleague's roles. The test reaches Wang Fang's card from chat settings, opens
 * the role detail, then the edit page, and moves roles between the page's added and to-add grids.
 * It saves through a confirm dialog and reads emp2's roles back from the stub server's store for
 * enterprise e100. Robolectric does not carry results between activities, so the edit page's
 * result is handed to the detail by hand. The grid helper polls a grid until it shows the expected
 * roles in order.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.talnodex.AppStart;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.im.view.activity.RoleDetailActivity;
import com.talnodex.im.view.activity.RoleEditActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The owner changes a colleague's roles from the role detail; the server keeps them and her card shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoleEditJobTest {
    /**
     * Starts the AppStart server once before the class's test; stopServer below is its pair
     * afterwards.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void ownerChangesColleaguesRoles() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // A text from u2 gives a conversation with Wang Fang, from which chatSettings starts.
        AppStart.receive("u2", "Stock count is done");
        Activity settings = AppStart.chatSettings(main, "Wang Fang");
        AppStart.tap(settings, R.id.friend_head);
        Activity card = AppStart.next(settings, ContactInfoActivity.class, 20000);
        // The card joins roles with U+3001, so two roles read as "Sales、Store checker".
        AppStart.waitFor(card, "Sales\u3001Store checker", false, 30000);
        card.findViewById(R.id.role_container).performClick();
        Activity detail = AppStart.next(card, RoleDetailActivity.class, 10000);
        AppStart.waitFor(detail, "Store checker", false, 10000);

        assertNotNull("the owner may edit her roles", AppStart.waitFor(detail, "bianji", false, 10000));
        AppStart.tap(detail, R.id.right_container);
        Activity edit = AppStart.next(detail, RoleEditActivity.class, 10000);
        assertNotNull("the roles she may get are offered", AppStart.waitFor(edit, "Warehouse keeper", false, 20000));
        AppStart.print(edit);
        // Before any change, the added grid holds exactly her current roles, in this order.
        assertEquals(List.of("Sales", "Store checker"), AppStart.texts(edit.findViewById(R.id.edit_container).findViewById(R.id.added_gridview)));

        // Tapping an added role moves it to the to-add grid, where it lands after Warehouse
        // keeper. Tapping Warehouse keeper then moves it to the end of the added list, leaving
        // only Store checker to add.
        AppStart.row(AppStart.find(edit.findViewById(R.id.edit_container).findViewById(R.id.added_gridview), "Store checker")).performClick();
        grid(edit, R.id.to_add_gridview, List.of("Warehouse keeper", "Store checker"));
        AppStart.row(AppStart.find(edit.findViewById(R.id.edit_container).findViewById(R.id.to_add_gridview), "Warehouse keeper")).performClick();
        grid(edit, R.id.added_gridview, List.of("Sales", "Warehouse keeper"));
        grid(edit, R.id.to_add_gridview, List.of("Store checker"));
        AppStart.print(edit);

        assertNotNull(AppStart.find(edit.findViewById(R.id.title_bar), "baocun"));
        AppStart.tap(edit, R.id.right_container);
        // The save asks for confirmation in a dialog; its "common confirm" button sends the
        // change.
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "common confirm").performClick();
        AppStart.toastShown("save success");
        List<String> stored = new ArrayList<>();
        // Reads emp2's roles array from the stub server's record for enterprise e100, keeping only
        // each role's name in stored order.
        for (JsonElement role : StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2").getAsJsonArray("roles")) {
            stored.add(role.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(List.of("Sales", "Warehouse keeper"), stored);

        // Hands the edit page's result code and data to the detail screen. The intent must match
        // the one the detail started, so its request code is found.
        Shadows.shadowOf(detail).receiveResult(new Intent(detail, RoleEditActivity.class), Shadows.shadowOf(edit).getResultCode(),
                Shadows.shadowOf(edit).getResultIntent());
        AppStart.waitFor(detail, "Warehouse keeper", false, 10000);
        // The detail list must now match what the server stored.
        assertEquals(List.of("Sales", "Warehouse keeper"), AppStart.texts(detail.findViewById(R.id.detail_container)));
        AppStart.print(detail);

        // Opens the card again from settings to show that the roles come back fresh.
        AppStart.tap(settings, R.id.friend_head);
        Activity again = AppStart.next(settings, ContactInfoActivity.class, 20000);
        assertNotNull("her card shows the new roles", AppStart.waitFor(again, "Sales\u3001Warehouse keeper", false, 30000));
    }

    /** Waits until the edit page's grid shows the roles, in order. */
    private static void grid(Activity edit, int id, List<String> roles) throws InterruptedException {
        // The grid is looked up inside edit_container, since both grids are searched only within
        // that container.
        View grid = edit.findViewById(R.id.edit_container).findViewById(id);
        // Polls for up to 10 s, letting the looper run and sleeping 50 ms per pass. The assertion
        // that follows then reports both the expected and the shown lists on a timeout.
        for (long end = System.currentTimeMillis() + 10000; !roles.equals(AppStart.texts(grid)) && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertEquals(roles, AppStart.texts(grid));
    }
}
