/*
 * Has user u2 send two texts and u3 one, and checks that the list shows an unread count of 2.
 * Through the row menu the test marks the u2 chat read and waits for the count to go. It then
 * deletes the u3 chat and waits for its row to leave, while the u2 row stays. menu climbs to the
 * RecyclerView row, long-presses it and polls the latest dialog for the item.
 */
package com.talnodex.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

/** A conversation row's long-press menu: mark a chat read, delete another from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationMenuJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Long-presses the list row that holds the view, and taps the menu item. */
    private static void menu(Activity main, View view, String item) {
        // Climbs to the RecyclerView's direct child, the row view that takes the long press.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        View choice = null;
        // Polls for up to 10 seconds; each pass waits at most 250 ms, then looks for the item in
        // the latest dialog, which may not exist yet.
        for (long end = System.currentTimeMillis() + 10000; choice == null && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(main, item, false, 250);
            Dialog dialog = ShadowDialog.getLatestDialog();
            choice = dialog == null ? null : AppStart.find(dialog.getWindow().getDecorView(), item);
        }
        assertNotNull("the row's menu offers " + item, choice);
        choice.performClick();
    }

    @Test
    public void markReadAndDeleteFromTheMenu() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Order 17 is packed");
        AppStart.receive("u2", "Order 18 too");
        AppStart.receive("u3", "See you at the fair");
        assertNotNull(AppStart.waitFor(main, "See you at the fair", false, 30000));
        View list = main.findViewById(R.id.im_fragment_listview);
        // The two texts from u2 give a count of 2, so a view showing "2" stands for the unread
        // badge.
        assertNotNull("two unread from Wang Fang", AppStart.find(list, "2"));

        menu(main, AppStart.find(list, "Wang Fang"), "biaoweiyidu");
        // Loops for up to 20 seconds while the badge text remains, waiting up to 500 ms on the
        // main screen each pass.
        for (long end = System.currentTimeMillis() + 20000; AppStart.find(list, "2") != null && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(main, "Wang Fang", false, 500);
        }
        assertNull("marked read, her count is gone", AppStart.find(list, "2"));

        menu(main, AppStart.find(list, "Chen Jie"), "shanchugailiaotian");
        // Same polling as above, now until the deleted chat's row is gone.
        for (long end = System.currentTimeMillis() + 20000; AppStart.find(list, "Chen Jie") != null && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(main, "Wang Fang", false, 500);
        }
        assertNull("the deleted chat leaves the list", AppStart.find(list, "Chen Jie"));
        // The other row must stay, which shows that the delete removed one conversation and did
        // not empty the list.
        assertNotNull("the other stays", AppStart.find(list, "Wang Fang"));
        AppStart.print(main);
    }
}
