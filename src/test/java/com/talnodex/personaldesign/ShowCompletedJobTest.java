/*
 * Opens the personal design page and checks that each row's value or switch sits to the right of
 * its label and overlaps it vertically. It then taps the completed-work switch twice, reopening
 * the page in between, and reads the switch from its drawable's resource id and the sent settings
 * from the single ClientManager record in the StubServer store. tapAndSend snapshots the store
 * before a tap and polls until it changes, so each tap is seen even though the record count stays
 * at one.
 */
package com.talnodex.personaldesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.activity.PersonalDesignActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The personal design page's switch for completed work, beside the one for cancelled work: a new
 * user sees completed work shown; the first tap hides it, the server keeps the setting, the page
 * shows it hidden when opened again, and the next tap shows it again. Each of the page's rows reads
 * its value or switch beside its label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowCompletedJobTest {

    /**
     * Store key for the client settings; the test expects exactly one record under it after every
     * tap.
     */
    private static final String SETTINGS = "e100/client:ClientManager";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static Activity openDesign(Activity settings) {
        settings.findViewById(R.id.personal_design).performClick();
        Activity design = AppStart.next(settings, PersonalDesignActivity.class, 30000L);
        AppStart.frame(design);
        return design;
    }

    private static int icon(Activity design, int id) {
        ImageView view = design.findViewById(id);
        // Checked on screen first, so a switch that is out of view fails here rather than yielding
        // a drawable nobody sees.
        assertTrue(AppStart.onScreen(view));
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the switch and returns the settings that the server then keeps (one record per employee). */
    private static String tapAndSend(Activity design, int id) throws InterruptedException {
        String before = StubServer.store().list(SETTINGS, null).toString();
        AppStart.tap(design, id);
        JsonArray stored = StubServer.store().list(SETTINGS, null);
        // The whole store is compared as text, not by size, because the size stays 1; the loop
        // runs up to 200 rounds of turn plus a 50 ms sleep, so at least 10 seconds.
        for (int i = 0; i < 200 && stored.toString().equals(before); i++) {
            AppStart.turn();
            Thread.sleep(50);
            stored = StubServer.store().list(SETTINGS, null);
        }
        assertEquals("the tap sends the settings", 1, stored.size());
        // clientData is JSON carried inside a string, so its quotes come back escaped, which is
        // why the checks search for the \" forms.
        return stored.get(0).getAsJsonObject().get("clientData").getAsString();
    }

    /** The view with the id is shown in the row of the label, at its right; returns its text, if any. */
    private static String beside(Activity design, int label, int id) {
        View shownLabel = AppStart.find(design.getWindow().getDecorView(), design.getString(label));
        View value = design.findViewById(id);
        assertTrue(design.getString(label) + " and its value are shown", shownLabel != null && AppStart.onScreen(value));
        Rect left = new Rect();
        Rect right = new Rect();
        shownLabel.getGlobalVisibleRect(left);
        value.getGlobalVisibleRect(right);
        assertTrue(design.getString(label) + " " + left + " has its value at its right " + right,
                right.left > left.right && right.top < left.bottom && left.top < right.bottom);
        // Switches are ImageViews, so only text rows return a value; the switch rows ignore the
        // null.
        return value instanceof TextView ? ((TextView) value).getText().toString() : null;
    }

    @Test
    public void theRowsReadBesideTheirLabelsAndTheFirstTapHidesCompletedWorkTheSecondShowsIt() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        Activity design = openDesign(settings);
        AppStart.print(design);
        assertTrue("the back control heads the page", AppStart.onScreen(design.findViewById(R.id.top_left_text))
                && design.findViewById(R.id.top_left_text).getBottom() <= design.findViewById(R.id.rl_schedule_auto_share).getTop());
        assertEquals("xingqiri", beside(design, R.string.meizhou, R.id.tv_week));
        assertEquals("zhong", beside(design, R.string.shangchuantupianzhiliang, R.id.tv_photo));
        assertEquals("English", beside(design, R.string.duoyuyan, R.id.langages));
        assertEquals("weishouquan", beside(design, R.string.quanxianguanli, R.id.float_windows_premission_result));
        beside(design, R.string.xiabandaka, R.id.iv_end_work_remin);
        beside(design, R.string.kaoqintixing, R.id.iv_attend_result_feedback);
        beside(design, R.string.jisudaka, R.id.iv_auto_punch_start_work);
        beside(design, R.string.yichexiao, R.id.iv_show_canceled);
        beside(design, R.string.yiwancheng, R.id.iv_show_complete);
        // The last two rows lie below the first screenful; scrolling and then framing lays them
        // out before their positions are read.
        AppStart.scroll(design.getWindow().getDecorView());
        AppStart.frame(design);
        beside(design, R.string.paizhaoxinxi, R.id.iv_picture_location);
        beside(design, R.string.dianhua, R.id.phonenumber_recognize_switch);
        assertEquals("completed work starts shown", R.drawable.icon_switch_open, icon(design, R.id.iv_show_complete));

        String sent = tapAndSend(design, R.id.iv_show_complete);
        assertEquals(R.drawable.icon_switch_close, icon(design, R.id.iv_show_complete));
        // Hiding is sent as "-1" for isShowCompleteSchedule.
        assertTrue("completed work is hidden: " + sent, sent.contains("\\\"isShowCompleteSchedule\\\":\\\"-1\\\""));

        // Finishing this page and opening a new one from settings makes the switch be drawn from
        // the saved setting.
        design.finish();
        design = openDesign(settings);
        assertEquals("opened again, completed work is hidden", R.drawable.icon_switch_close, icon(design, R.id.iv_show_complete));
        sent = tapAndSend(design, R.id.iv_show_complete);
        assertEquals(R.drawable.icon_switch_open, icon(design, R.id.iv_show_complete));
        // Showing again is sent as "0".
        assertTrue("the second tap shows completed work again: " + sent, sent.contains("\\\"isShowCompleteSchedule\\\":\\\"0\\\""));
    }
}
