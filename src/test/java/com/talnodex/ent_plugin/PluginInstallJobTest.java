/*
 * Seeds two market plug-ins, each with a banner, then walks from enterprise settings through the
 * plug-in centre to the market and installs Shelf photos with one optional clause agreed. It
 * checks the enterprise record the stub store holds, then goes through the enable page: the info
 * dialog, the notify switch, a scope set through the range page's web bridge, and enabling. After
 * that the stored record, the plug-in manager and the market's install label are checked again.
 * Last, it destroys the market activity and moves the main looper's clock on to see that the
 * banners stop turning. The dialog helper polls for a dialog that shows a given text.
 */
package com.talnodex.ent_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.market.PluginMarketActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.SwitchImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * A plug-in installed from the market by the enterprise's admin: its install button opens the
 * install screen with the maker, the description and the clauses to agree to (a necessary one always
 * agreed, an optional one chosen); installing keeps it in the enterprise with the clauses agreed to,
 * opens its enable page, and the market shows it installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginInstallJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Set before any test and cleared in stopServer, so the value does not outlast this class
        // in the same JVM.
        System.setProperty("plugin.market.host", StubServer.base() + "market/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("plugin.market.host");
        AppStart.stopServer();
    }

    @Test
    public void aMarketPluginIsInstalledWithTheClausesAgreedTo() throws Exception {
        // m3 carries three clauses (one necessary, then two optional, the first of which has a
        // desc), two entrances and two services; m4 is a bare second entry for the list and
        // banners.
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m3\", \"pluginName\": \"Shelf photos\","
                + " \"shortDesc\": \"Photos of the shelves on a visit\", \"industries\": [{\"code\": \"c1\", \"name\": \"Retail\"}], \"developerName\": \"Map Works\","
                + " \"permission\": [{\"necessary\": true, \"content\": \"Reads the customers\"}, {\"necessary\": false, \"content\": \"Uses the location\","
                + " \"desc\": \"To mark where a photo was taken\"}, {\"necessary\": false, \"content\": \"Reads the orders\"}],"
                + " \"entrances\": [{\"id\": \"e1\", \"name\": \"Workbench\"}, {\"id\": \"e2\", \"name\": \"Customer detail\"}],"
                + " \"services\": [{\"serviceId\": \"s1\", \"serviceName\": \"Take shelf photos\"}, {\"serviceId\": \"s2\", \"serviceName\": \"Photo report\"}]}").getAsJsonObject());
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m4\", \"pluginName\": \"Price board\","
                + " \"shortDesc\": \"Shelf prices\", \"industries\": [{\"code\": \"c1\", \"name\": \"Retail\"}]}").getAsJsonObject());
        // Saves one banner for each plug-in, so the market shows two banners.
        for (String plugin : new String[]{"m3", "m4"}) {
            StubServer.store().save("market/plugin:Banner", JsonParser.parseString("{\"bannerType\": 1, \"pluginId\": \"" + plugin + "\"}").getAsJsonObject());
        }

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        Activity entSetting = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity centre = AppStart.open(AppStart.clickRow(entSetting, entSetting.getString(R.string.chajianguanlizhongxin)));
        assertEquals(PluginCenterActivity.class, centre.getClass());
        AppStart.tap(centre, R.id.tv_bottom_text);
        Activity market = AppStart.next(centre, PluginMarketActivity.class, 10000);
        // two banners: each once between the copies of the last and the first, starting on the first
        ViewPager banners = market.findViewById(R.id.vp_banners);
        // Polls every 50 ms for up to 20 seconds until the banner adapter has pages, since they
        // arrive from the server.
        for (long end = System.currentTimeMillis() + 20000; banners.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        // Two banners plus a copy at each end give 4 pages: index 0 is the copy of the last
        // banner, so index 1 is the first real banner.
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(1, banners.getCurrentItem());
        View row = AppStart.row(AppStart.waitFor(market, "Shelf photos", false, 30000));
        assertNotNull(AppStart.find(market.getWindow().getDecorView(), "Price board"));
        TextView install = row.findViewById(R.id.tv_install);
        assertEquals(market.getString(R.string.anzhuang), install.getText().toString());
        install.performClick();

        Activity installing = AppStart.next(market, PluginInstallActivity.class, 10000);
        // The optional row is found by its clause text; the necessary clause and the optional
        // clause's desc must also be shown.
        View optional = AppStart.row(AppStart.waitFor(installing, "Uses the location", false, 20000));
        assertNotNull(AppStart.find(installing.getWindow().getDecorView(), "Reads the customers"));
        assertNotNull(AppStart.find(installing.getWindow().getDecorView(), "To mark where a photo was taken"));
        assertNotNull(AppStart.waitFor(installing, "Photos of the shelves on a visit", false, 5000));
        // Tapping siv_agree on the optional row agrees to it; the row is looked up again before
        // its switch is read.
        optional.findViewById(R.id.siv_agree).performClick();
        AppStart.frame(installing);
        AppStart.print(installing);
        assertTrue(((SwitchImageView) AppStart.row(AppStart.find(installing.getWindow().getDecorView(), "Uses the location")).findViewById(R.id.siv_agree)).isChecked());
        // The install button must be reachable on screen before it is tapped.
        assertTrue(AppStart.onScreen(installing.findViewById(R.id.tv_install)));
        AppStart.tap(installing, R.id.tv_install);
        Activity enable = AppStart.next(installing, PluginEnableActivity.class, 20000);
        assertNotNull(enable);

        JsonObject kept = null;
        // Searches the first enterprise's plug-ins for m3; if it is absent, kept stays null and
        // the next assertion fails.
        for (JsonElement e : StubServer.store().enterprises().get(0).getAsJsonArray("plugins")) {
            if ("m3".equals(e.getAsJsonObject().get("pluginId").getAsString())) {
                kept = e.getAsJsonObject();
            }
        }
        assertNotNull("the enterprise holds the plug-in", kept);
        // Two of the three clauses are kept: the necessary one and the optional one agreed to,
        // with Uses the location at index 1, while Reads the orders is dropped. The plug-in is
        // stored with enable false until the enable page turns it on.
        assertEquals(2, kept.getAsJsonArray("permission").size());
        assertEquals("Uses the location", kept.getAsJsonArray("permission").get(1).getAsJsonObject().get("content").getAsString());
        assertFalse(kept.get("enable").getAsBoolean());

        // the enable page: the whole enterprise at first; its info names the clauses agreed to and the entrances
        assertTrue(AppStart.onScreen(AppStart.waitFor(enable, enable.getString(R.string.quanqiye), false, 20000)));
        AppStart.tap(enable, R.id.iv_info);
        AppStart.turn();
        // Customer detail is one of the entrances the info dialog lists, so the dialog is taken
        // once that text shows.
        View info = dialog("Customer detail", 20000).getWindow().getDecorView();
        // Each text must be found in the dialog, including R.string.weininanzhuangle__ formatted
        // with the plug-in's name.
        for (String shown : new String[]{String.format(enable.getString(R.string.weininanzhuangle__), "Shelf photos"), "Li Ming", "Reads the customers", "Uses the location", "Workbench"}) {
            assertNotNull(shown, AppStart.find(info, shown));
        }
        AppStart.find(info, enable.getString(R.string.zhidaole)).performClick();
        // The notify switch is tapped once here; the stored isNotify checked at the end is read
        // after this tap.
        AppStart.tap(enable, R.id.iv_switch_notify);

        // the scope picked on the range page: the Support department and Wang Fang
        AppStart.tap(enable, R.id.iv_scope_setting);
        Activity range = AppStart.open(AppStart.nextStarted(enable, 10000));
        WebView web = AppStart.first(range.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);
        // The page's bridge is called with callback id 1 to get the scope, and the answer under
        // that id must report scopeType "1" before any change.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.openRangeSelecter", "{\"params\":{\"type\":\"get\"}}", 1);
        assertTrue(AppStart.bridgeAnswer(web, 1), AppStart.bridgeAnswer(web, 1).contains("\"scopeType\":\"1\""));
        // The set call, with id 2, sends scopeType "2" with department d3 (Support) and employee
        // emp2 (Wang Fang); the close call, with id 3, must finish the range page.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.openRangeSelecter", "{\"params\":{\"type\":\"set\",\"data\":{\"scopeType\":\"2\","
                + "\"orgList\":[{\"code\":\"d3\",\"name\":\"Support\"}],\"empList\":[{\"code\":\"emp2\",\"name\":\"Wang Fang\"}]}}}", 2);
        AppStart.callBridge(web, "JsBridge", "call", "biz.navigation.close", "{}", 3);
        assertTrue(range.isFinishing());
        // The enable page then shows R.string.shiyongbumen_ and R.string.shiyongyuangong_
        // formatted with the chosen names, and no longer R.string.quanqiye.
        assertTrue(AppStart.onScreen(AppStart.waitFor(enable, String.format(enable.getString(R.string.shiyongbumen_), "Support"), false, 10000)));
        assertTrue(AppStart.onScreen(AppStart.find(enable.getWindow().getDecorView(), String.format(enable.getString(R.string.shiyongyuangong_), "Wang Fang"))));
        assertNull(AppStart.find(enable.getWindow().getDecorView(), enable.getString(R.string.quanqiye)));
        AppStart.print(enable);

        // enabled: the success dialog leads to the plug-in's settings, which offer to stop it
        AppStart.tap(enable, R.id.rl_enable);
        // Enabling shows a dialog with R.string.qukankan; clicking that text leads to the plug-in
        // manager, which offers R.string.tingyongchajian.
        View done = dialog(enable.getString(R.string.qukankan), 20000).getWindow().getDecorView();
        AppStart.find(done, enable.getString(R.string.qukankan)).performClick();
        Activity manager = AppStart.next(enable, PluginManagerActivity.class, 10000);
        assertTrue(AppStart.onScreen(AppStart.waitFor(manager, manager.getString(R.string.tingyongchajian), false, 20000)));
        AppStart.print(manager);
        // kept is the same stored object read earlier and now holds enable true, isNotify "2" and
        // a scopeSetting: isGlobal "1", Support in globalSetting's deptArr, and two scopes, one
        // for each of m3's two services, each listing emp2.
        assertTrue(kept.get("enable").getAsBoolean());
        assertEquals("2", kept.get("isNotify").getAsString());
        JsonObject setting = kept.getAsJsonObject("scopeSetting");
        assertEquals("1", setting.get("isGlobal").getAsString());
        assertEquals("Support", setting.getAsJsonObject("globalSetting").getAsJsonArray("deptArr").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, setting.getAsJsonArray("scopes").size());
        for (JsonElement scope : setting.getAsJsonArray("scopes")) {
            assertEquals("the common scope applies to each service", "emp2", scope.getAsJsonObject().getAsJsonArray("empArr").get(0).getAsJsonObject().get("code").getAsString());
        }
        // The market is still open behind these screens, and its row must change to
        // R.string.yianzhuang.
        assertNotNull("the market shows it installed", AppStart.waitFor(market, market.getString(R.string.yianzhuang), false, 20000));
        AppStart.print(market);

        // the market left: its banners turn no more
        market.finish();
        // finish alone does not run onDestroy under Robolectric, so callActivityOnDestroy is
        // called to run the activity's destroy handling.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(market);
        int shown = banners.getCurrentItem();
        for (int second = 0; second < 6; second++) {
            // Each pass moves the paused main looper's clock on one second and runs whatever falls
            // due; over six seconds the current banner must not change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("the left market's banners stand still", shown, banners.getCurrentItem());
        }
    }

    /** The dialog that shows the text, once it shows. */
    private static Dialog dialog(String text, long waitMillis) throws InterruptedException {
        // Turns and checks every 50 ms until the wait runs out. Only the latest dialog is checked,
        // so a dialog beneath it never matches. Timing out throws AssertionError naming the text.
        for (long until = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < until; Thread.sleep(50)) {
            AppStart.turn();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }
}
