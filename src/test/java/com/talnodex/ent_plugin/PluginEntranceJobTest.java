/*
 * Edits, in place, the JSON of the first plug-in of enterprise e100 in the stub store, giving it
 * two entrances with their services, then walks from the me tab through the market and plug-in
 * centre to that plug-in's manager and entrance settings. It turns on the second entrance, turns
 * off one service of the first on the function list, hands that list's result back by hand and
 * saves. It then checks the same JSON object and reopens the entrances to see the saved state.
 * openEntrances, row and checked find the screens, rows and tick states used throughout.
 */
package com.talnodex.ent_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity;
import com.talnodex.ent_plugin.page.function_list.PluginEntranceFunctionListActivity;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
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
 * Where an installed plug-in shows, from its settings: an entrance without a preview picture says
 * so, an entrance is turned on with its services, one of another entrance's services is turned off
 * on its function list; the server keeps them and the page shows them again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginEntranceJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void entrancesAndTheirServicesAreChosen() throws Exception {
        // storeCheck is the JSON object held in the store's enterprise record; the checks after
        // saving read its entrances array, so they rely on the save writing into this same object.
        JsonObject storeCheck = StubServer.store().enterprise("e100").getAsJsonArray("plugins").get(0).getAsJsonObject();
        // At the start e1 (Workbench) is ticked with both services ticked, and e2 (Customer
        // detail) is unticked with its one Shelf check service unticked.
        storeCheck.add("entrances", JsonParser.parseString("[{\"id\": \"e1\", \"name\": \"Workbench\", \"checked\": true, \"services\":"
                + " [{\"name\": \"Shelf check\", \"checked\": true}, {\"name\": \"Check report\", \"checked\": true}]},"
                + " {\"id\": \"e2\", \"name\": \"Customer detail\", \"checked\": false, \"services\": [{\"name\": \"Shelf check\", \"checked\": false}]}]"));
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull(AppStart.waitFor(main, "Store check", false, 30000));
        main.findViewById(R.id.rl_plugin_market).performClick();
        Activity market = AppStart.open(AppStart.nextStarted(main, 10000));
        // tv_bottom_text on the market opens the plug-in centre, where the installed Store check
        // row leads to its manager.
        market.findViewById(R.id.tv_bottom_text).performClick();
        Activity centre = AppStart.open(AppStart.nextStarted(market, 10000));
        AppStart.row(AppStart.waitFor(centre, "Store check", false, 20000)).performClick();
        Activity manager = AppStart.next(centre, PluginManagerActivity.class, 10000);
        assertNotNull(AppStart.waitFor(manager, "Store check", false, 20000));
        Activity entrances = openEntrances(manager);
        assertTrue(checked(row(entrances, "Workbench")));
        assertFalse(checked(row(entrances, "Customer detail")));

        // Customer detail has no preview picture, so tapping iv_preview gives the
        // R.string.meiyouyulantupian toast.
        row(entrances, "Customer detail").findViewById(R.id.iv_preview).performClick();
        AppStart.toastShown(entrances.getString(R.string.meiyouyulantupian));
        // iv_check toggles the entrance; the turn lets the row redraw before checked reads its
        // drawable.
        row(entrances, "Customer detail").findViewById(R.id.iv_check).performClick();
        AppStart.turn();
        assertTrue("the entrance is turned on", checked(row(entrances, "Customer detail")));

        row(entrances, "Workbench").findViewById(R.id.iv_setting).performClick();
        Intent open = AppStart.nextStarted(entrances, 10000);
        Activity functions = AppStart.open(open);
        assertEquals(PluginEntranceFunctionListActivity.class, functions.getClass());
        // The header formats R.string.beixuanzhongdegongnnegkeyizai__ with the entrance name, so
        // finding it confirms the list opened for Workbench.
        assertNotNull(AppStart.waitFor(functions, String.format(functions.getString(R.string.beixuanzhongdegongnnegkeyizai__), "Workbench"), false, 10000));
        View report = AppStart.row(AppStart.find(functions.getWindow().getDecorView(), "Check report"));
        // Clicking the whole row toggles the service, and the row is looked up again before its
        // tick is read.
        report.performClick();
        AppStart.turn();
        assertFalse(checked(AppStart.row(AppStart.find(functions.getWindow().getDecorView(), "Check report"))));
        AppStart.print(functions);
        AppStart.tap(functions, R.id.tv_confirm);
        // Robolectric does not deliver the function list's result by itself, so its result code
        // and intent are passed to the entrances screen here.
        shadowOf(entrances).receiveResult(open, shadowOf(functions).getResultCode(), shadowOf(functions).getResultIntent());
        AppStart.print(entrances);

        AppStart.tap(entrances, R.id.tv_confirm);
        // Polls every 50 ms for up to 20 seconds until the page finishes, which it does once the
        // save succeeds.
        for (long end = System.currentTimeMillis() + 20000; !entrances.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("saved, the page closes", entrances.isFinishing());
        JsonArray kept = storeCheck.getAsJsonArray("entrances");
        // Index 1 is Customer detail: it is now on, and so is its only service, though only the
        // entrance's box was tapped. Index 0 is Workbench: Shelf check stays on and Check report
        // is off.
        assertTrue(kept.get(1).getAsJsonObject().get("checked").getAsBoolean());
        assertTrue(kept.get(1).getAsJsonObject().getAsJsonArray("services").get(0).getAsJsonObject().get("checked").getAsBoolean());
        assertTrue(kept.get(0).getAsJsonObject().getAsJsonArray("services").get(0).getAsJsonObject().get("checked").getAsBoolean());
        assertFalse(kept.get(0).getAsJsonObject().getAsJsonArray("services").get(1).getAsJsonObject().get("checked").getAsBoolean());

        // The manager screen is still open, so its entrance row is used again to load the saved
        // state.
        Activity again = openEntrances(manager);
        assertTrue("shown again turned on", checked(row(again, "Customer detail")));
        row(again, "Workbench").findViewById(R.id.iv_setting).performClick();
        Activity shownAgain = AppStart.open(AppStart.nextStarted(again, 10000));
        assertFalse(checked(AppStart.row(AppStart.waitFor(shownAgain, "Check report", false, 10000))));
        assertTrue(checked(AppStart.row(AppStart.find(shownAgain.getWindow().getDecorView(), "Shelf check"))));
    }

    /** The settings' entrance row opens the entrances, listed. */
    private static Activity openEntrances(Activity manager) {
        manager.findViewById(R.id.rl_entrance).performClick();
        Activity entrances = AppStart.next(manager, EntranceSettingActivity.class, 10000);
        assertTrue(AppStart.onScreen(AppStart.waitFor(entrances, "Customer detail", false, 20000)));
        return entrances;
    }

    private static View row(Activity screen, String name) {
        // The view showing the name is found anywhere in the window and widened to its row, so the
        // caller can reach the row's iv_check, iv_preview or iv_setting.
        return AppStart.row(AppStart.find(screen.getWindow().getDecorView(), name));
    }

    /** Whether the row's check box shows ticked. */
    private static boolean checked(View row) {
        // Robolectric's drawable shadow gives the resource the drawable was made from; only
        // checkbox_select counts as ticked, and any other image reads as unticked.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId() == R.drawable.checkbox_select;
    }
}
