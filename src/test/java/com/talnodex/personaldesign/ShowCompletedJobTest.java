package com.talnodex.personaldesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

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
 * shows it hidden when opened again, and the next tap shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowCompletedJobTest {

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
        assertTrue(AppStart.onScreen(view));
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the switch and returns the settings that the server then keeps (one record per employee). */
    private static String tapAndSend(Activity design, int id) throws InterruptedException {
        String before = StubServer.store().list(SETTINGS, null).toString();
        AppStart.tap(design, id);
        JsonArray stored = StubServer.store().list(SETTINGS, null);
        for (int i = 0; i < 200 && stored.toString().equals(before); i++) {
            AppStart.turn();
            Thread.sleep(50);
            stored = StubServer.store().list(SETTINGS, null);
        }
        assertEquals("the tap sends the settings", 1, stored.size());
        return stored.get(0).getAsJsonObject().get("clientData").getAsString();
    }

    @Test
    public void theFirstTapHidesCompletedWorkAndTheSecondShowsItAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        Activity design = openDesign(settings);
        AppStart.print(design);
        assertTrue(AppStart.onScreen(AppStart.find(design.getWindow().getDecorView(), design.getString(R.string.yiwancheng))));
        assertTrue(AppStart.onScreen(AppStart.find(design.getWindow().getDecorView(), design.getString(R.string.yichexiao))));
        assertEquals("completed work starts shown", R.drawable.icon_switch_open, icon(design, R.id.iv_show_complete));

        String sent = tapAndSend(design, R.id.iv_show_complete);
        assertEquals(R.drawable.icon_switch_close, icon(design, R.id.iv_show_complete));
        assertTrue("completed work is hidden: " + sent, sent.contains("\\\"isShowCompleteSchedule\\\":\\\"-1\\\""));

        design.finish();
        design = openDesign(settings);
        assertEquals("opened again, completed work is hidden", R.drawable.icon_switch_close, icon(design, R.id.iv_show_complete));
        sent = tapAndSend(design, R.id.iv_show_complete);
        assertEquals(R.drawable.icon_switch_open, icon(design, R.id.iv_show_complete));
        assertTrue("the second tap shows completed work again: " + sent, sent.contains("\\\"isShowCompleteSchedule\\\":\\\"0\\\""));
    }
}
