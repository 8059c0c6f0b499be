/*
 * Tests group notices against the stub server, starting from a three-member group built by
 * GroupsJobTest.newGroup. Two notices are published through the helper publish and both must reach
 * the server. The notice list is reopened and must list the newer notice first, with its sender.
 * The test opens a notice's detail, deletes the older notice with a long press and the
 * shanchugonggao menu item, and then checks both the list and the server. Finally a notice holding
 * a web address is published, and tapping the address on its detail must start a view intent. The
 * steps share one settings screen and one reopened list, so their order matters.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.im.group.view.ChatGroupSettingActivity;
import com.talnodex.im.group_notice.GroupNoticeListActivity;
import com.talnodex.im.group_notice.IMGroupNoticeDetailActivity;
import com.talnodex.im.group_notice.create.CreateGroupNoticeActivity;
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

/** A group's settings open its notices: each one published is kept by the server and listed, newest first; one deleted by its author leaves the list and the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupNoticeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void publishedNoticesAreListedNewestFirst() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Shelf photos sent");
        // The peer and colleague come from the messages received before, and newGroup returns the
        // group's open chat.
        Activity group = GroupsJobTest.newGroup(main, "Wang Fang", "Chen Jie");
        AppStart.tap(group, R.id.setting_image_container);
        Activity settings = AppStart.next(group, ChatGroupSettingActivity.class, 20000);
        AppStart.tap(settings, R.id.ll_group_notice);
        Activity notices = AppStart.next(settings, GroupNoticeListActivity.class, 10000);

        publish(notices, "Stocktake on Friday");
        // The 5 ms pause puts the two publishes at different times, so the newest-first check has
        // distinct moments to order.
        Thread.sleep(5);
        publish(notices, "Bring your scanners");
        String stored = StubServer.store().list("e100/link:GroupNotice", null).toString();
        assertTrue("the server keeps both notices: " + stored, stored.contains("Stocktake on Friday") && stored.contains("Bring your scanners"));

        // The first list is closed and a new one is opened from the same settings, so the order
        // checked is the one the list shows when it is first loaded.
        notices.finish();
        AppStart.tap(settings, R.id.ll_group_notice);
        Activity again = AppStart.next(settings, GroupNoticeListActivity.class, 10000);
        AppStart.waitFor(again, "Stocktake on Friday", false, 20000);
        List<String> shown = AppStart.texts(again.findViewById(R.id.lv_notice));
        AppStart.print(again);
        // The newer notice must be present (index 0 or more) and stand before the older one. The
        // signed-in user's name must also appear as sender.
        assertTrue("the notices are listed, newest first, with their sender: " + shown,
                shown.indexOf("Bring your scanners") >= 0 && shown.indexOf("Bring your scanners") < shown.indexOf("Stocktake on Friday")
                        && shown.contains("Li Ming"));

        // a notice tapped opens its detail, with its title, its text and its sender
        AppStart.tapRow(AppStart.waitFor(again, "Bring your scanners", false, 1000));
        Activity detail = AppStart.next(again, IMGroupNoticeDetailActivity.class, 10000);
        AppStart.waitFor(detail, "Bring your scanners", false, 10000);
        AppStart.print(detail);
        List<String> details = AppStart.texts(detail.getWindow().getDecorView());
        assertTrue("the detail shows its title, the notice and its sender: " + details,
                details.contains(detail.getString(R.string.gonggaoxiangqing)) && details.contains("Bring your scanners") && details.contains("Li Ming"));

        // its author long-presses a notice and deletes it: it leaves the list and the server
        detail.finish();
        // The long press is sent to the older notice's row found via its text, not to the text
        // view itself.
        AppStart.row(AppStart.find(again.findViewById(R.id.lv_notice), "Stocktake on Friday")).performLongClick();
        View delete = null;
        // The delete item is searched for in the latest dialog each round, for up to 10 s, because
        // the menu may not exist yet right after the long press.
        for (long end = System.currentTimeMillis() + 10000; delete == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Dialog menu = ShadowDialog.getLatestDialog();
            delete = menu == null ? null : AppStart.find(menu.getWindow().getDecorView(), again.getString(R.string.shanchugonggao));
        }
        delete.performClick();
        // Waits for up to 20 s for the older notice's text to leave the list before reading the
        // list and the server.
        for (long end = System.currentTimeMillis() + 20000; AppStart.find(again.findViewById(R.id.lv_notice), "Stocktake on Friday") != null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        shown = AppStart.texts(again.findViewById(R.id.lv_notice));
        stored = StubServer.store().list("e100/link:GroupNotice", null).toString();
        // One notice must go and the other must stay, on both sides, so a delete that wiped
        // everything would fail.
        assertTrue("the deleted notice leaves the list and the server: " + shown + " " + stored,
                !shown.contains("Stocktake on Friday") && shown.contains("Bring your scanners")
                        && !stored.contains("Stocktake on Friday") && stored.contains("Bring your scanners"));

        // a web address in a notice is a link: tapped on the detail, it opens in the browser
        publish(again, "Rota on www.example.com");
        AppStart.tapRow(AppStart.waitFor(again, "Rota on www.example.com", false, 10000));
        Activity linked = AppStart.next(again, IMGroupNoticeDetailActivity.class, 10000);
        AppStart.waitFor(linked, "Rota on www.example.com", false, 10000);
        TextView content = linked.findViewById(R.id.notice_content);
        // The touch point is placed on the word inside the link. The offset of "example" gives its
        // line and its horizontal position.
        int offset = content.getText().toString().indexOf("example");
        android.text.Layout layout = content.getLayout();
        int line = layout.getLineForOffset(offset);
        // Layout coordinates start at the text's origin, so the total padding is added. The extra
        // 1 px lands inside the first character rather than on its edge.
        float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 1;
        // The y value is the middle of the line: (top + bottom) / 2, shifted by the top padding.
        float y = content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, form a single tap on the link.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent browser = AppStart.nextStarted(linked, 5000);
        assertNotNull("the tapped link opens", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the end of the data string is checked, so any scheme added in front of the typed
        // address is accepted.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("://www.example.com"));
    }

    /** The list's create button, the text typed, published; the notice goes back to the list. */
    private static void publish(Activity notices, String text) throws Exception {
        AppStart.tap(notices, R.id.top_right_text);
        Intent create = AppStart.nextStarted(notices, 10000);
        // The create button must start the notice editor, by class name, before the intent is
        // opened.
        assertEquals(CreateGroupNoticeActivity.class.getName(), create.getComponent().getClassName());
        Activity editor = AppStart.open(create);
        // The first tap on publish, made before any text is typed, must be refused with the
        // qingshurugonggaoneirong toast.
        AppStart.tap(editor, R.id.right_container);
        AppStart.toastShown(editor.getString(R.string.qingshurugonggaoneirong));
        AppStart.type(editor, R.id.editText, text);
        AppStart.tap(editor, R.id.right_container);
        AppStart.toastShown(editor.getString(R.string.fabuchenggong));
        // The editor must finish once it shows the fabuchenggong toast.
        assertTrue("the editor closes once published", editor.isFinishing());
        // The editor's result code and intent are handed to the list as the answer to the create
        // intent. This is what lets the list take in the new notice.
        shadowOf(notices).receiveResult(create, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppStart.waitFor(notices, text, false, 10000);
        assertTrue(text + " is listed: " + AppStart.texts(notices.findViewById(R.id.lv_notice)),
                AppStart.texts((ListView) notices.findViewById(R.id.lv_notice)).contains(text));
    }
}
