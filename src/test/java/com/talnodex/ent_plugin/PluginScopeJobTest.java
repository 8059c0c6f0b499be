/*
 * Exercises the scope settings of an installed plug-in under Robolectric against the stub server.
 * It adds two services to enterprise e100's first plug-in in the store, then walks from the me tab
 * through the market and the centre to that plug-in's manager. There it sets, saves, reopens and
 * resets per-service scopes. The range page is a WebView driven through JsBridge calls, which
 * hands a department choice back to the scope list. The store's JSON object is held from the
 * start, so the test reads the save and the reset straight from it.
 */
package com.talnodex.ent_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingActivity;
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
 * Who may use each of an installed plug-in's services, from its settings: a batch set with no
 * service chosen is refused, one chosen gets the Sales department picked on the range page, the
 * scopes are saved and shown again, and restoring the default gives the whole enterprise back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginScopeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void eachServiceGetsItsScope() throws Exception {
        // A live reference into the store's enterprise e100. The save and the reset later change
        // this same object, and the final assertions read it.
        JsonObject storeCheck = StubServer.store().enterprise("e100").getAsJsonArray("plugins").get(0).getAsJsonObject();
        // Services s1 and s2 give the scope list two rows, and each starts as the whole
        // enterprise.
        storeCheck.add("services", JsonParser.parseString("[{\"serviceId\": \"s1\", \"serviceName\": \"Shelf check\"},"
                + " {\"serviceId\": \"s2\", \"serviceName\": \"Check report\"}]"));
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // The me tab lists the installed plug-in by name once the enterprise data has loaded.
        assertNotNull(AppStart.waitFor(main, "Store check", false, 30000));
        main.findViewById(R.id.rl_plugin_market).performClick();
        Activity market = AppStart.open(AppStart.nextStarted(main, 10000));
        market.findViewById(R.id.tv_bottom_text).performClick();
        Activity centre = AppStart.open(AppStart.nextStarted(market, 10000));
        // The click goes to the row that holds the name, not to the text view itself.
        AppStart.row(AppStart.waitFor(centre, "Store check", false, 20000)).performClick();
        Activity manager = AppStart.next(centre, PluginManagerActivity.class, 10000);
        assertNotNull(AppStart.waitFor(manager, "Store check", false, 20000));
        Activity scopes = openScopes(manager);
        // Both rows start with the quanqiye label, so that string appears exactly twice among the
        // list's texts.
        assertEquals(2, AppStart.texts(scopes.findViewById(R.id.rv_list)).stream().filter(scopes.getString(R.string.quanqiye)::equals).count());

        // a batch set with no service chosen is refused; then only "Check report" is chosen
        AppStart.tap(scopes, R.id.tv_batch_set);
        // These two clicks leave no service chosen, as the refusal toast that follows shows. The
        // later click on Check report alone then picks it.
        AppStart.row(AppStart.find(scopes.getWindow().getDecorView(), "Shelf check")).findViewById(R.id.iv_selected).performClick();
        AppStart.row(AppStart.find(scopes.getWindow().getDecorView(), "Check report")).findViewById(R.id.iv_selected).performClick();
        AppStart.tap(scopes, R.id.tv_do_batch_set);
        AppStart.toastShown(scopes.getString(R.string.qingxuanzeyaojinxingshezhidegongneng));
        AppStart.row(AppStart.find(scopes.getWindow().getDecorView(), "Check report")).findViewById(R.id.iv_selected).performClick();
        AppStart.tap(scopes, R.id.tv_do_batch_set);
        // The accepted batch set opens the range page for the service that was chosen.
        Activity range = AppStart.open(AppStart.nextStarted(scopes, 10000));
        WebView web = AppStart.first(range.getWindow().getDecorView(), WebView.class);
        // The page must finish loading before the bridge calls below can reach it.
        AppStart.pageLoaded(web);
        // Plays the page's part: a set call with scopeType 2, one organisation (Sales, code d2)
        // and no employees, followed by a close call.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.openRangeSelecter", "{\"params\":{\"type\":\"set\",\"data\":{\"scopeType\":\"2\","
                + "\"orgList\":[{\"code\":\"d2\",\"name\":\"Sales\"}],\"empList\":[]}}}", 1);
        AppStart.callBridge(web, "JsBridge", "call", "biz.navigation.close", "{}", 2);
        // The expected label comes from the shiyongbumen_ format filled with the department name,
        // so it follows the resource's wording.
        String sales = String.format(scopes.getString(R.string.shiyongbumen_), "Sales");
        assertTrue(AppStart.onScreen(AppStart.waitFor(scopes, sales, false, 10000)));
        // Each row's second text is its scope. Check report now shows Sales, and Shelf check keeps
        // the whole enterprise.
        assertEquals(sales, AppStart.texts(AppStart.row(AppStart.find(scopes.getWindow().getDecorView(), "Check report"))).get(1));
        assertEquals(scopes.getString(R.string.quanqiye), AppStart.texts(AppStart.row(AppStart.find(scopes.getWindow().getDecorView(), "Shelf check"))).get(1));
        AppStart.print(scopes);

        // saved: the server keeps each service's scope, and the page shows them again
        AppStart.tap(scopes, R.id.tv_save);
        // Calls turn every 50 ms until the page finishes after saving, for at most twenty seconds.
        for (long end = System.currentTimeMillis() + 20000; !scopes.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("saved, the page closes", scopes.isFinishing());
        JsonObject setting = storeCheck.getAsJsonObject("scopeSetting");
        // One service differs from the default, so the setting is stored as not global, with
        // isGlobal set to "0".
        assertEquals("0", setting.get("isGlobal").getAsString());
        // Scopes are stored in service order. Index 1, Check report, holds the Sales department,
        // and index 0, Shelf check, has scopeType "1".
        assertEquals("Sales", setting.getAsJsonArray("scopes").get(1).getAsJsonObject().getAsJsonArray("deptArr").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("1", setting.getAsJsonArray("scopes").get(0).getAsJsonObject().get("scopeType").getAsString());
        // Reopening from the same manager shows the saved Sales scope again.
        Activity again = openScopes(manager);
        assertNotNull(AppStart.waitFor(again, sales, false, 20000));

        // the default restored: the whole enterprise again
        AppStart.tap(again, R.id.tv_reset);
        // The reset asks for confirmation in the latest dialog, and its button is found by the
        // huifumoren text.
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.huifumoren)).performClick();
        // Polls until the Sales label has gone from the page, for at most twenty seconds.
        for (long end = System.currentTimeMillis() + 20000; AppStart.find(again.getWindow().getDecorView(), sales) != null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertEquals(2, AppStart.texts(again.findViewById(R.id.rv_list)).stream().filter(again.getString(R.string.quanqiye)::equals).count());
        // Restoring the default removes scopeSetting from the store's object entirely.
        assertFalse(storeCheck.has("scopeSetting"));
    }

    /** The settings' scope row opens the services' scopes, listed. */
    private static Activity openScopes(Activity manager) {
        manager.findViewById(R.id.rl_scope).performClick();
        Activity scopes = AppStart.next(manager, PluginScopeSettingActivity.class, 10000);
        // Hands the page back only once Check report is drawn and on screen, so callers can read
        // the list at once.
        View shown = AppStart.waitFor(scopes, "Check report", false, 20000);
        assertTrue(AppStart.onScreen(shown));
        return scopes;
    }
}
