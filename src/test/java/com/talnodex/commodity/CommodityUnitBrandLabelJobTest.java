/*
 * For each of three settings (units, brands and labels), opens its management screen from
 * commodity management and tries an empty name, then two real names, in the add dialog. It checks
 * that StubServer's store holds exactly two records, with the second name last. It then taps the
 * second name's top icon and waits until that name shows above the first, and also leads the
 * stored list. The kinds table drives all three passes.
 */
package com.talnodex.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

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

import java.util.List;

import stubserver.StubServer;

/**
 * Units, brands and labels of commodities, kept by the enterprise's admin: personal centre,
 * enterprise settings, commodity management, then each one's screen; an empty name is answered in
 * the add dialog, two of each added in the dialog are stored by the server stand-in and listed, and
 * the second one's top icon puts it first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommodityUnitBrandLabelJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void unitsBrandsAndLabelsAddedInTheirDialogsAreStoredAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull("the authorities load", AppStart.waitFor(main, "shangpin", false, 60000));
        Activity settings = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = AppStart.open(AppStart.clickRow(settings, "shangpinguanli"));

        // Each row holds the management row's text, the store collection, the first name and the
        // second name; for units these are "Box", then "Bottle".
        String[][] kinds = {
                {"jiliangdanweiguanli", "e100/psi/commodity/unit:", "Box", "Bottle"},
                {"shangpinpinpaiguanli", "e100/psi/commodity/brand:", "Sunny", "Harbour"},
                {"shangpinbiaoqianguanli", "e100/psi/commodity/tag:", "New", "Promo"}};
        for (String[] kind : kinds) {
            Activity screen = AppStart.open(AppStart.clickRow(manage, kind[0]));
            AppStart.nextStarted(screen, 1000);
            // Only the label screen's row text contains "biaoqian", so only the third pass uses
            // tv_add_label.
            View add = screen.findViewById(kind[0].contains("biaoqian") ? R.id.tv_add_label : R.id.tv_add);
            // The empty name comes first, so the refusal is checked before any record exists. The
            // store count of 2 below then counts only the two named entries.
            for (String name : new String[]{"", kind[2], kind[3]}) {
                assertTrue("the admin sees the add button", AppStart.onScreen(add));
                add.performClick();
                AppStart.nextStarted(screen, 1000);
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((EditText) dialog.findViewById(R.id.et_input_text)).setText(name);
                dialog.findViewById(R.id.tv_right_button).performClick();
                if (name.isEmpty()) {
                    AppStart.nextStarted(screen, 1000);
                    Dialog again = ShadowDialog.getLatestDialog();
                    EditText input = again.findViewById(R.id.et_input_text);
                    // This passes only if the dialog is still showing with an empty, visible
                    // input. "bunengweikong" must also appear, either as the input's hint or as
                    // text somewhere in the dialog.
                    assertTrue("an empty name is refused in the dialog", again.isShowing() && AppStart.onScreen(input) && input.length() == 0
                            && (String.valueOf(input.getHint()).contains("bunengweikong")
                            || AppStart.find(again.getWindow().getDecorView(), "bunengweikong", true) != null));
                    // Closing the refused dialog lets the next tap on add open a new one.
                    again.dismiss();
                } else {
                    assertNotNull(name + " is listed", AppStart.waitFor(screen, name, false, 20000));
                }
            }
            JsonArray stored = StubServer.store().list(kind[1], null);
            // Exactly two records must exist, with the second name at index 1, before the top icon
            // changes the order.
            assertEquals(2, stored.size());
            assertEquals(kind[3], stored.get(1).getAsJsonObject().get("name").getAsString());
            // the second one is put first with its top icon, on the screen and in the server's order
            AppStart.row(AppStart.find(screen.getWindow().getDecorView(), kind[3])).findViewById(R.id.iv_top).performClick();
            List<String> shown;
            // Every 50 ms this turns the app and rereads all screen texts, for at most 20 s. It
            // stops once the second name's index is no longer above the first's. If the second
            // name is missing, its index is -1, which ends the loop early, but the assertion then
            // fails on its >= 0 check.
            long end = System.currentTimeMillis() + 20000;
            do {
                Thread.sleep(50);
                AppStart.turn();
                shown = AppStart.texts(screen.getWindow().getDecorView());
            } while (shown.indexOf(kind[3]) > shown.indexOf(kind[2]) && System.currentTimeMillis() < end);
            assertTrue(kind[3] + " is listed first: " + shown, shown.indexOf(kind[3]) >= 0 && shown.indexOf(kind[3]) < shown.indexOf(kind[2]));
            // The server's order must change too: its first record is now the second name.
            assertEquals(kind[3], StubServer.store().list(kind[1], null).get(0).getAsJsonObject().get("name").getAsString());
            AppStart.print(screen);
            // Closing the screen returns to commodity management, whose row opens the next kind's
            // screen.
            screen.finish();
        }
    }
}
