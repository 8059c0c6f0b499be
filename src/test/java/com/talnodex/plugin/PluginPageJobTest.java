package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talnodex.AppStart;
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
 * An H5 plug-in from the workbench: its page loads from the server in the app's web view, and the
 * page's calls of the app's JS bridge are answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginPageJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theWorkbenchsPluginOpensItsPageAndAnswersItsBridgeCalls() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the entry opens the plug-in", opened);
        Activity plugin = AppStart.open(opened);
        WebView web = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        // Robolectric's web view measures itself 0 px (it renders nothing): the page's area is the
        // rest of the screen below the title bar
        assertTrue("the plug-in's page is shown", web != null && web.isShown() && AppStart.onScreen((View) web.getParent()));
        String page = StubServer.base() + "h5mobile/plugin/storecheck/index.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        AppStart.pageLoaded(web);

        // navigation: the page names itself in the title bar
        AppStart.callBridge(web, "JsBridge", "call", "biz.navigation.setTitle", "{\"text\":\"Store check list\"}", 1);
        assertNotNull(AppStart.waitFor(plugin, "Store check list", false, 10000));
        // notification: a toast and an alert, answered once its button is pressed
        AppStart.callBridge(web, "JsBridge", "call", "device.notification.toast", "{\"text\":\"Shelf 3 checked\"}", 2);
        assertEquals("Shelf 3 checked", AppStart.toast());
        AppStart.callBridge(web, "JsBridge", "call", "device.notification.alert",
                "{\"title\":\"Store check\",\"message\":\"Two shelves left\",\"buttonName\":\"OK\"}", 3);
        Intent shown = AppStart.nextStarted(plugin, 10000);
        assertNotNull("the alert is shown", shown);
        Activity alert = AppStart.open(shown);
        assertNotNull("the alert shows its message", AppStart.waitFor(alert, "Two shelves left", false, 10000));
        assertNull("the page waits for the button", AppStart.bridgeAnswer(web, 3));
        AppStart.find(alert.getWindow().getDecorView(), "OK").performClick();
        AppStart.turn();
        assertTrue(AppStart.bridgeAnswer(web, 3).startsWith("{\"errorCode\":\"\""));
        // storage: what the page keeps comes back; the account answers the enterprise
        AppStart.callBridge(web, "JsBridge", "call", "util.localStorage.setItem", "{\"name\":\"draft\",\"value\":\"42 items\"}", 4);
        AppStart.callBridge(web, "JsBridge", "call", "util.localStorage.getItem", "{\"name\":\"draft\"}", 5);
        assertTrue(AppStart.bridgeAnswer(web, 5), AppStart.bridgeAnswer(web, 5).contains("\"value\":\"42 items\""));
        AppStart.callBridge(web, "JsBridge", "call", "internal.account.getId", "", 6);
        assertTrue(AppStart.bridgeAnswer(web, 6), AppStart.bridgeAnswer(web, 6).contains("e100"));
        // an action the app doesn't know is refused
        AppStart.callBridge(web, "JsBridge", "call", "biz.unknown.action", "{}", 7);
        assertTrue(AppStart.bridgeAnswer(web, 7).contains("ERROR_UNKNOWN_ACTION"));
        AppStart.print(plugin);
        // the page closes itself
        AppStart.callBridge(web, "JsBridge", "call", "biz.navigation.close", "", 8);
        assertTrue("the plug-in closes", plugin.isFinishing());
    }
}
