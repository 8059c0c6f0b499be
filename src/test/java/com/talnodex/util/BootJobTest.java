/*
 * Checks that a request made while the server is unreachable is kept, and sent only after the boot
 * broadcast restarts the signed-in user's services. It signs in, opens the personal design page,
 * and takes a setting while the stub server refuses connections. It then restores the server and
 * confirms nothing arrives, sends `ACTION_BOOT_COMPLETED`, and polls the store for the one new
 * settings record.
 */
package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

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

import stubserver.StubServer;

/**
 * The boot broadcast: after the device restarts, a signed-in user's background services start
 * again, and the one for offline requests sends the setting that was kept while the server was
 * unreachable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BootJobTest {

    /**
     * Store key of the client settings records the app sends.
     */
    private static final String SETTINGS = "e100/client:ClientManager";

    /**
     * Starts the stub server once for the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the stub server after the class's test.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void bootStartsTheServicesThatSendWhatWasKept() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        Intent design = AppStart.nextStarted(settings, 30000L);
        assertNotNull("the settings open the personal design page", design);
        Activity page = AppStart.open(design);
        // The count before the tap, so the later checks look only for records added after it.
        int before = StubServer.store().list(SETTINGS, null).size();

        // With the server unreachable, the tap's request cannot be sent; 40 turns of 50 ms give it
        // about 2 s to fail.
        StubServer.setReachable(false);
        page.findViewById(R.id.iv_show_complete).performClick();
        for (int i = 0; i < 40; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        // About 1 s with the server back; the count must still be unchanged, so the kept request
        // is not resent just because the server is reachable again.
        StubServer.setReachable(true);
        for (int i = 0; i < 20; i++) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertEquals("nothing is sent before the boot", before, StubServer.store().list(SETTINGS, null).size());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        JsonArray stored = StubServer.store().list(SETTINGS, null);
        // Polls up to 200 times 50 ms, about 10 s, until a record is added.
        for (int i = 0; i < 200 && stored.size() == before; i++) {
            AppStart.turn();
            Thread.sleep(50);
            stored = StubServer.store().list(SETTINGS, null);
        }
        assertEquals("the kept setting is sent after the boot", before + 1, stored.size());
        // The new record is the one at index `before`; its "clientData" is JSON written inside a
        // string, hence the escaped quotes in the expected pair.
        String sent = stored.get(before).getAsJsonObject().get("clientData").getAsString();
        assertEquals("the first tap turned the completed work off", true, sent.contains("\\\"isShowCompleteSchedule\\\":\\\"-1\\\""));
    }
}
