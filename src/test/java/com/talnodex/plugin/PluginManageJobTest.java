/*
 * Signs in and goes from the personal centre through the plug-in market to the manage centre, then
 * opens one plug-in's settings. There the plug-in is renamed through a dialog, stopped, given a
 * description and uninstalled. After each server-side change, the test polls the stub server's
 * enterprise record, through plugin() and isEnabled(), until it shows the change or 20 seconds
 * pass. The market host property is set before sign-in and cleared after the class.
 */
package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
 * The enterprise's plug-ins from the personal centre's plug-in market: the manage centre lists the
 * installed ones; a plug-in is renamed, stopped, described and uninstalled there, and the workbench follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginManageJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Points the app's plug-in market requests at the stub server under its "market/" path.
        System.setProperty("plugin.market.host", StubServer.base() + "market/");
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that later test classes in the same JVM do not inherit the stub market host.
        System.clearProperty("plugin.market.host");
        AppStart.stopServer();
    }

    @Test
    public void installedPluginsAreListedRenamedAndStopped() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull(AppStart.waitFor(main, "Store check", false, 30000));
        main.findViewById(R.id.rl_plugin_market).performClick();
        Activity market = AppStart.open(AppStart.nextStarted(main, 10000));
        market.findViewById(R.id.tv_bottom_text).performClick();
        Activity centre = AppStart.open(AppStart.nextStarted(market, 10000));
        assertNotNull("the manage centre lists the installed plug-ins", AppStart.waitFor(centre, "Store check", false, 20000));
        java.util.List<String> shown = AppStart.texts(centre.findViewById(R.id.rv_plugins));
        // indexOf returns -1 when a name is missing, so both names must be shown with Visit survey
        // first; for example, [Visit survey, Store check] gives 0 < 1.
        assertTrue(shown.toString(), shown.indexOf("Visit survey") >= 0 && shown.indexOf("Visit survey") < shown.indexOf("Store check"));
        AppStart.print(centre);

        View row = AppStart.find(centre.findViewById(R.id.rv_plugins), "Store check");
        // The match is a text view; the click is taken by the enclosing rl_root row container.
        while (row.getId() != R.id.rl_root) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity manager = AppStart.open(AppStart.nextStarted(centre, 10000));
        assertNotNull("the plug-in's settings show", AppStart.waitFor(manager, "Store check", false, 20000));

        manager.findViewById(R.id.rl_custom_name).performClick();
        // Lets the rename dialog appear before ShadowDialog.getLatestDialog reads it.
        AppStart.turn();
        Dialog rename = ShadowDialog.getLatestDialog();
        AppStart.first(rename.getWindow().getDecorView(), EditText.class).setText("Shelf check");
        AppStart.find(rename.getWindow().getDecorView(), manager.getString(R.string.queding)).performClick();
        assertNotNull("the new name shows", AppStart.waitFor(manager, "Shelf check", false, 20000));

        manager.findViewById(R.id.ll_enable).performClick();
        AppStart.turn();
        Dialog stop = ShadowDialog.getLatestDialog();
        AppStart.find(stop.getWindow().getDecorView(), manager.getString(R.string.tingyong)).performClick();
        // The stop reaches the server in the background, so the stored enable flag is polled for
        // up to 20 seconds; isEnabled fails the test if p1 is gone.
        for (long end = System.currentTimeMillis() + 20000; isEnabled() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertTrue("the server stopped the plug-in", !isEnabled());
        assertNotNull("the screen offers to start it again", AppStart.waitFor(manager, manager.getString(R.string.qiyongchajian), false, 20000));
        AppStart.print(manager);

        // its description: an empty one refused, then kept and shown when opened again
        manager.findViewById(R.id.rl_introduction).performClick();
        Intent describe = AppStart.nextStarted(manager, 10000);
        Activity introduction = AppStart.open(describe);
        // A single space must be refused with the empty-description toast, so blank text counts as
        // empty.
        AppStart.type(introduction, R.id.et_introduction, " ");
        AppStart.tap(introduction, R.id.tv_save);
        AppStart.toastShown(introduction.getString(R.string.shiyongshuomingbunengweikong));
        AppStart.type(introduction, R.id.et_introduction, "Photograph each shelf before the count");
        AppStart.tap(introduction, R.id.tv_save);
        // A successful save finishes the screen; each loop pass runs the main looper and sleeps 50
        // ms.
        for (long end = System.currentTimeMillis() + 20000; !introduction.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        // plugin() reads index 0 of the enterprise's plug-ins, so the edited plug-in must be
        // stored first.
        assertEquals("Photograph each shelf before the count", plugin().get("instruction").getAsString());
        // Delivers the description screen's result to the settings screen by hand, since
        // Robolectric does not route it.
        shadowOf(manager).receiveResult(describe, shadowOf(introduction).getResultCode(), shadowOf(introduction).getResultIntent());
        manager.findViewById(R.id.rl_introduction).performClick();
        Activity again = AppStart.open(AppStart.nextStarted(manager, 10000));
        assertEquals("Photograph each shelf before the count", ((EditText) again.findViewById(R.id.et_introduction)).getText().toString());
        AppStart.print(again);
        // Closes the reopened description screen before the uninstall steps.
        again.finish();

        // uninstalled: the enterprise no longer holds it, and the manage centre no longer lists it
        manager.findViewById(R.id.ll_uninstall).performClick();
        AppStart.turn();
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.xiezai)).performClick();
        // Uninstalling finishes the settings screen; the loop waits for that for up to 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !manager.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("the settings close", manager.isFinishing());
        // No stored plug-in may still carry the id p1.
        for (com.google.gson.JsonElement p : StubServer.store().enterprise("e100").getAsJsonArray("plugins")) {
            assertNotEquals("p1", p.getAsJsonObject().get("pluginId").getAsString());
        }
        // The manage centre refreshes on its own, so it is polled until neither the new nor the
        // old name is listed.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (AppStart.find(centre.findViewById(R.id.rv_plugins), "Shelf check") != null || AppStart.find(centre.findViewById(R.id.rv_plugins), "Store check") != null); Thread.sleep(50)) {
            AppStart.turn();
        }
        assertNull(AppStart.find(centre.findViewById(R.id.rv_plugins), "Shelf check"));
        assertNull(AppStart.find(centre.findViewById(R.id.rv_plugins), "Store check"));
        // Only the uninstalled plug-in leaves the list.
        assertNotNull(AppStart.find(centre.findViewById(R.id.rv_plugins), "Visit survey"));
        AppStart.print(centre);
    }

    private static JsonObject plugin() {
        return StubServer.store().enterprise("e100").getAsJsonArray("plugins").get(0).getAsJsonObject();
    }

    private static boolean isEnabled() {
        // Returns the enable flag of the first entry whose pluginId is p1.
        for (com.google.gson.JsonElement p : StubServer.store().enterprise("e100").getAsJsonArray("plugins")) {
            if (p.getAsJsonObject().get("pluginId").getAsString().equals("p1")) {
                return p.getAsJsonObject().get("enable").getAsBoolean();
            }
        }
        // Reached only when no entry has id p1, which fails the calling test.
        throw new AssertionError("no plug-in p1");
    }
}
