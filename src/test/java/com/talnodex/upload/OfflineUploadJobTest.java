/*
 * Toggles a personal design setting while both the device's connectivity and StubServer are cut
 * off, then checks that nothing reached the server. It then restores both and polls until the
 * setting is stored. The network helper changes the active network in ConnectivityManager's shadow
 * and sends the connectivity broadcast. The cancelledShown helper reads the one stored settings
 * record. Order matters: the server is made reachable before the network-up broadcast, so the send
 * that the broadcast starts finds it answering.
 */
package com.talnodex.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * Upload offline requests: a personal setting changed while the server can't be reached is kept on
 * the device, and sent when the network comes back (the connectivity broadcast starts the offline
 * upload service), so the stand-in then stores it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineUploadJobTest {

    /**
     * Store key that cancelledShown lists; the settings record the app uploads is kept under it.
     */
    private static final String SETTINGS = "e100/client:ClientManager";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void settingChangedWhileTheServerIsUnreachableIsSentWhenTheNetworkIsBack() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        Intent design = AppStart.nextStarted(settings, 30000L);
        assertNotNull("the settings open the personal design page", design);
        Activity page = AppStart.open(design);
        AppStart.frame(page);
        ImageView canceled = page.findViewById(R.id.iv_show_canceled);
        assertTrue(AppStart.onScreen(canceled));
        // The icon's resource id is the baseline: closed before the tap and open after it. This
        // shows that the tap changed the switch locally even with no network.
        assertEquals("cancelled work starts hidden", R.drawable.icon_switch_close, shadowOf(canceled.getDrawable()).getCreatedFromResId());

        // Both the device network and the server go down before the tap, so the change cannot be
        // delivered at the moment it is made.
        network(false);
        StubServer.setReachable(false);
        AppStart.tap(page, R.id.iv_show_canceled);
        assertEquals(R.drawable.icon_switch_open, shadowOf(canceled.getDrawable()).getCreatedFromResId());
        // About 2 seconds (40 turns of the main looper with 50 ms sleeps) give any background send
        // time to run. The false assertion that follows therefore means the change was held back,
        // not merely not yet attempted.
        for (int i = 0; i < 40; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertFalse("nothing reached the server", cancelledShown());

        // The server comes back before the broadcast that announces the network, so an upload
        // started by that broadcast does not fail against an unreachable server.
        StubServer.setReachable(true);
        network(true);
        // Polls up to 200 times with 50 ms sleeps plus looper turns, about 10 seconds, and stops
        // as soon as the record shows the flag.
        for (int i = 0; i < 200 && !cancelledShown(); i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertTrue("the kept setting, cancelled work shown, is sent once the network is back", cancelledShown());
    }

    /** Whether the settings that the server keeps (one record per employee) say cancelled work is shown. */
    private static boolean cancelledShown() {
        JsonArray stored = StubServer.store().list(SETTINGS, null);
        // Requires exactly one stored record. Its clientData is a string that holds JSON with
        // escaped quotes, so the pattern matches the escaped form. Only the flag value "0" counts
        // as shown.
        return stored.size() == 1 && stored.get(0).getAsJsonObject().get("clientData").getAsString()
                .contains("\\\"isShowCancelSchedule\\\":\\\"0\\\"");
    }

    /** The device's network going away or coming back, and the broadcast Android sends for it. */
    private static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the Wi-Fi network type, subtype 0, an available
        // flag of true, and the coarse state, which is kept in step with the detailed one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Changing the active network alone reaches no receiver. The broadcast tells registered
        // receivers, and the looper turn after it lets them run.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.turn();
    }
}
