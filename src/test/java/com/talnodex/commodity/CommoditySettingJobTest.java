/*
 * Signs in and walks from the me tab through enterprise settings and commodity management to the
 * more-settings screen. There it turns on the image switch and changes price decimals from 2 to 3
 * in a picker dialog, then saves through a warning dialog. It then checks the record in
 * StubServer's store and reopens the screen to see 3 again. The server runs once for the whole
 * class, and each screen is opened from a row on the screen before it.
 */
package com.talnodex.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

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

import stubserver.StubServer;

/**
 * Commodity settings, kept by the enterprise's admin: personal centre, enterprise settings,
 * commodity management, more settings; images are switched on and prices get three decimals
 * (the picker offers no fewer than the current two), saved after the app's warning, stored by the
 * server stand-in and shown again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommoditySettingJobTest {

    /**
     * The server must be running before sign-in, because every screen here loads from it; it is
     * stopped after the class's last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void settingsChangedOnTheMoreSettingsScreenAreStoredAndShownAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waits up to 60 s for "shangpin" to show on the main screen before any row is looked up
        // by its text.
        assertNotNull("the authorities load", AppStart.waitFor(main, "shangpin", false, 60000));
        // Each clickRow click starts a screen that open brings up. The order matters because each
        // row lives on the screen opened just before it.
        Activity settings = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = AppStart.open(AppStart.clickRow(settings, "shangpinguanli"));
        Activity more = AppStart.open(AppStart.clickRow(manage, "gengduoshezhi"));
        // The view is taken once here, so the check on 3 below reads the same view after the
        // picker closes.
        TextView priceDecimals = more.findViewById(R.id.tv_shangpinjiagexiaoweishu_value);
        // The stored price decimals start at 2; seeing them proves the screen has loaded its
        // settings before anything is clicked.
        assertNotNull("the stored settings show", AppStart.waitFor(more, "2", false, 20000));

        // Turns on the image switch; the stored record must later hold pictureSwitch "y".
        more.findViewById(R.id.iv_show_image).performClick();
        AppStart.nextStarted(more, 500);
        // nextStarted is called only to wait after each click; its returned intent is not used.
        priceDecimals.performClick();
        AppStart.nextStarted(more, 500);
        Dialog picker = ShadowDialog.getLatestDialog();
        View decor = picker.getWindow().getDecorView();
        // Tapping the current value 2 must leave the picker open, as the next assertion checks.
        AppStart.find(decor, "2").performClick();
        assertTrue("the current number can't be chosen again", picker.isShowing());
        ((View) AppStart.find(decor, "3").getParent()).performClick();
        AppStart.nextStarted(more, 500);
        assertEquals("3", priceDecimals.getText().toString());

        // Saving first raises a warning dialog, and tv_right in that dialog confirms the save.
        more.findViewById(R.id.top_right_text).performClick();
        AppStart.nextStarted(more, 500);
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.tv_right).performClick();
        // Polls up to 80 times, about 250 ms each, and stops as soon as the screen is finishing.
        for (int i = 0; i < 80 && !more.isFinishing(); i++) {
            AppStart.nextStarted(more, 250);
        }
        assertTrue("saving closes the screen", more.isFinishing());
        JsonObject stored = StubServer.store().list("e100/psi:commodityConfig", null).get(0).getAsJsonObject();
        assertEquals("y", stored.get("pictureSwitch").getAsString());
        assertEquals(3, stored.get("priceDecimalPrecision").getAsInt());
        // Quantity decimals are not touched here, so the stored value stays 0.
        assertEquals(0, stored.get("quantityDecimalPrecision").getAsInt());

        // The commodity-management screen is still alive, so the row is clicked again there. The
        // new screen must load 3 from the server.
        Activity again = AppStart.open(AppStart.clickRow(manage, "gengduoshezhi"));
        assertNotNull("the saved decimals show", AppStart.waitFor(again, "3", false, 20000));
        AppStart.print(again);
    }
}
