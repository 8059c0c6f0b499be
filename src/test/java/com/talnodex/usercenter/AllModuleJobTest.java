/*
 * Opens the module-sorting screen from the workbench's last entry and long-presses the first
 * module. It then drags that module past the second with synthesized touch events, saves, and
 * checks both the order the stub server stored and the order on the workbench. The workbench
 * starts the sorting screen for a result, but the test opens that screen itself. It therefore
 * keeps the requested intent and later hands RESULT_OK back by hand. The touch helper feeds one
 * gesture's events, and screenX compares where two modules sit.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.module.AllModuleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * All modules, sorted: the workbench's last entry opens every module of the enterprise for sorting;
 * one dragged behind the next is saved in that order and the workbench shows the new order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllModuleJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The finger on the list at the point, for the given action. */
    private static void touch(RecyclerView list, long down, int action, float x, float y) {
        // All events of one gesture carry the same down time, so the list treats them as a single
        // touch. Each event is recycled after dispatch, and the looper runs 20 ms so each event is
        // handled before the next one arrives.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Where the view lies on the screen, left to right: its x. */
    private static int screenX(View view) {
        // getLocationOnScreen fills x at index 0 and y at index 1. Only x is returned, because the
        // workbench order is checked left to right.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void aModuleDraggedBehindTheNextIsSavedAndShownInThatOrder() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, main.getString(R.string.personal_center_set_sort));
        // The intent the workbench asked with is peeked and kept here, because receiveResult
        // further down must be given that same intent.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the entry opens the modules", opened);
        assertEquals(AllModuleActivity.class.getName(), opened.getComponent().getClassName());
        Activity modules = AppStart.open(opened);
        assertNotNull("the sorting title", AppStart.waitFor(modules, modules.getString(R.string.title_activity_all_module_drag_to_sort), false, 20000));
        RecyclerView list = (RecyclerView) modules.findViewById(R.id.list_view);
        // Waiting for the last module's text makes sure the list is filled before its texts are
        // compared.
        assertNotNull("the enterprise's own modules and its plug-in", AppStart.waitFor(modules, "Store check", false, 20000));
        assertEquals(Arrays.asList("gonggao", "rizhi", "shenpi", "xiangmu", "kaoqin", "chanpin", "paizhaoxinxi", "Store check"), AppStart.texts(list));

        // a long press on the first module, then the finger moves past the second and lifts
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // The finger travels 1.2 times the gap between the first two children's left edges, in six
        // equal moves, so it ends past the second module's start. For example, with the children
        // 100 px apart, step is 20 px and the last move lands 120 px right of the start.
        float step = (second.getLeft() - first.getLeft()) * 1.2f / 6;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for a second after the down event makes it a long press, which starts the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 1; i <= 6; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x + step * i, y);
        }
        // The finger lifts where the last move ended, and the looper then runs a second so the
        // list settles before its texts are read.
        touch(list, down, MotionEvent.ACTION_UP, x + step * 6, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Only the first two entries trade places; the rest keep their order.
        assertEquals(Arrays.asList("rizhi", "gonggao", "shenpi", "xiangmu", "kaoqin", "chanpin", "paizhaoxinxi", "Store check"), AppStart.texts(list));
        AppStart.print(modules);

        modules.findViewById(R.id.right_container).performClick();
        // Saving is asynchronous: the loop turns the app for up to 20 s until the sorting screen
        // finishes.
        for (long end = System.currentTimeMillis() + 20000; !modules.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals("saving closes the modules", true, modules.isFinishing());
        // The server stores module codes rather than the shown texts. The new first two codes are
        // checked in their swapped order.
        JsonArray stored = StubServer.store().enterprise("e100").getAsJsonArray("applications");
        assertEquals("M_JOURNEL", stored.get(0).getAsString());
        assertEquals("M_ANNOUNCEMENT", stored.get(1).getAsString());

        // Hands back the result the sorting screen would have returned to the workbench, since the
        // test opened that screen separately.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        // Returns as soon as both texts are found with "rizhi" left of "gonggao". After 20 s
        // without that, the AssertionError below fails the test.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            AppStart.turn();
            View journal = AppStart.find(main.getWindow().getDecorView(), "rizhi");
            View notices = AppStart.find(main.getWindow().getDecorView(), "gonggao");
            if (journal != null && notices != null && screenX(journal) < screenX(notices)) {
                return;
            }
        }
        throw new AssertionError("the workbench shows the journal before the notices");
    }
}
