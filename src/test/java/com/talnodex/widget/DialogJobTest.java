/*
 * Reaches the debug menu by tapping the login screen's user header six times, opens the dialog
 * test page from a row near the end of that menu, and opens a dialog fragment with the page's
 * first button. The checks read the dialog's title and content and confirm that the content was
 * laid out. They then tap the content area and the close icon, asserting that the dialog still
 * shows after the first tap and not after the second. Each click is followed by AppStart.turn()
 * before any state is read.
 */
package com.talnodex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's title-content-close dialog, from the debug menu's dialog page: it shows its title and
 * text, stays open on a tap on its text, and closes by its close icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theDialogShowsItsTextAndClosesByItsIconOnly() throws Exception {
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        // The menu is reached by six taps on the header, and the next activity started from the
        // login screen after them is taken as the menu.
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = (ListView) menu.findViewById(R.id.lv_options);
        // The dialog row sits near the end of the options, so the list is moved to its last item
        // and given a turn to lay out before the row is searched.
        options.setSelection(options.getCount() - 1);
        AppStart.turn();
        View row = AppStart.find(options, "弹窗测试");
        // find returns the matching view, which may sit inside a row layout; climbing to the
        // list's direct child gives the view that getPositionForView and performItemClick need.
        while (row.getParent() != options) {
            row = (View) row.getParent();
        }
        options.performItemClick(row, options.getPositionForView(row), 0L);
        Activity page = AppStart.open(AppStart.nextStarted(menu, 10000L));

        page.findViewById(R.id.bt_test01).performClick();
        AppStart.turn();
        // The page adds the dialog fragment under the tag DialogTestActivity, so a null lookup
        // means the button opened nothing.
        DialogFragment shown = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DialogTestActivity");
        assertNotNull("the button opens the dialog", shown);
        Dialog dialog = shown.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.dingdanshuoming_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page.getString(R.string.dingdanshuoming_content), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // A positive height shows that the content was laid out, not only set, under native
        // graphics and the fixed 360x640 dp screen.
        assertTrue(dialog.findViewById(R.id.tv_content).getHeight() > 0);

        // ll_content wraps the text; tapping it checks that a tap inside the dialog does not
        // dismiss it.
        dialog.findViewById(R.id.ll_content).performClick();
        AppStart.turn();
        assertTrue("a tap on the text keeps it open", dialog.isShowing());
        dialog.findViewById(R.id.close_icon).performClick();
        AppStart.turn();
        assertFalse("the close icon closes it", dialog.isShowing());
    }
}
