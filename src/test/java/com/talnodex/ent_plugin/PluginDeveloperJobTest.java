/*
 * Points the plugin.market.host property at the stub server's market/ path and seeds three market
 * plug-ins, two by developer 7 (Map Works) and one by developer 8 (Shelf Labs). It then follows
 * the me tab to the market, Route planner's detail, its maker section and the maker's plug-in
 * list. On each screen it checks that developer 7's plug-ins show with their install state and
 * that Shelf Labs' Price board does not. AppStart.print is called on each screen reached.
 */
package com.talnodex.ent_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.developer.DeveloperPluginListActivity;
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
 * A market plug-in's maker, from its detail: the maker's name and description and its other
 * plug-ins, then the list of all its plug-ins, each shown installed or not, one opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginDeveloperJobTest {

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
    public void theMakersPluginsAreListed() throws Exception {
        // A shared JSON fragment with a leading space, spliced into each plug-in record, giving
        // all three the same Retail industry and empty tags.
        String retail = " \"industries\": [{\"code\": \"c1\", \"name\": \"Retail\"}], \"tags\": []";
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m1\", \"pluginName\": \"Route planner\", \"shortDesc\": \"Plans the day's visits\","
                + " \"developerId\": 7, \"developerName\": \"Map Works\", \"description\": \"Maps for field teams\"," + retail + "}").getAsJsonObject());
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"p2\", \"pluginName\": \"Visit survey\", \"shortDesc\": \"Questions after a visit\","
                + " \"developerId\": 7, \"developerName\": \"Map Works\"," + retail + "}").getAsJsonObject());
        StubServer.store().save("market/plugin:Plugin", JsonParser.parseString("{\"pluginId\": \"m2\", \"pluginName\": \"Price board\", \"shortDesc\": \"Shelf prices\","
                + " \"developerId\": 8, \"developerName\": \"Shelf Labs\"," + retail + "}").getAsJsonObject());

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waiting for Store check makes sure the me tab's content is shown before rl_plugin_market
        // is clicked.
        assertNotNull(AppStart.waitFor(main, "Store check", false, 30000));
        main.findViewById(R.id.rl_plugin_market).performClick();
        Activity market = AppStart.open(AppStart.nextStarted(main, 10000));
        AppStart.tapRow(AppStart.waitFor(market, "Route planner", false, 30000));
        Activity detail = AppStart.next(market, PluginDetailActivity.class, 10000);
        // Tapping info_tv brings up the section that names the maker, which must then be on
        // screen.
        AppStart.tap(detail, R.id.info_tv);
        View maker = AppStart.waitFor(detail, "Map Works", false, 20000);
        assertTrue(AppStart.onScreen(maker));
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "Maps for field teams"));
        View other = AppStart.row(AppStart.waitFor(detail, "Questions after a visit", false, 20000));
        // Visit survey's row in the other plug-ins section is found by its short description and
        // must show R.string.yianzhuang.
        assertEquals(detail.getString(R.string.yianzhuang), ((TextView) other.findViewById(R.id.install_tv)).getText().toString());
        // Shelf prices is developer 8's plug-in, so the section must leave it out.
        assertNull("another maker's plug-in", AppStart.find(detail.getWindow().getDecorView(), "Shelf prices"));
        AppStart.print(detail);

        ((View) maker.getParent()).findViewById(R.id.look_tv).performClick();
        Activity list = AppStart.next(detail, DeveloperPluginListActivity.class, 10000);
        View route = AppStart.row(AppStart.waitFor(list, "Route planner", false, 20000));
        // In the maker's list, Route planner shows R.string.anzhuang while Visit survey shows
        // R.string.yianzhuang, and Price board is absent.
        assertEquals(list.getString(R.string.anzhuang), ((TextView) route.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(list.getString(R.string.yianzhuang), ((TextView) AppStart.row(AppStart.find(list.getWindow().getDecorView(), "Visit survey")).findViewById(R.id.tv_status)).getText().toString());
        assertNull(AppStart.find(list.getWindow().getDecorView(), "Price board"));
        AppStart.print(list);
        // Route planner's row opens a new detail screen, confirmed by its short description.
        route.findViewById(R.id.rl_root).performClick();
        assertNotNull(AppStart.waitFor(AppStart.next(list, PluginDetailActivity.class, 10000), "Plans the day's visits", false, 20000));
    }
}
