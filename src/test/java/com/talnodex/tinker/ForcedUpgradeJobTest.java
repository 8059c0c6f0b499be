/*
 * Stores a forced package in the stub server, signs in, and checks the forced-upgrade screen the
 * main screen starts. The checks cover its text, that Back leaves it open, and that its button
 * queues one download of the stored address. The upgrade.host system property points the upgrade
 * check at the stub server for this class only and is cleared once the class has run.
 */
package com.talnodex.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.KeyEvent;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.upgrade.UpgradeForceActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A forced upgrade: the server marks a newer package as one the user has to install; the main
 * screen's check opens the forced-upgrade screen, which Back does not close and whose button
 * downloads the package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForcedUpgradeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        System.setProperty("upgrade.host", StubServer.base());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("upgrade.host");
        AppStart.stopServer();
    }

    @Test
    public void aForcedVersionOpensTheForcedUpgradeScreen() throws Exception {
        // The downloadUrl stored here is checked again at the end as the address of the queued
        // request.
        StubServer.store().save("upgrade:Package", JsonParser.parseString("{\"version\": \"1.2\", \"forced\": true,"
                + " \"downloadUrl\": \"https://download.example/app-1.2.apk\", \"title\": \"Version 1.2\","
                + " \"desc\": \"Orders need this version\"}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        Activity forced = AppStart.next(main, UpgradeForceActivity.class, 30000L);
        AppStart.frame(forced);
        AppStart.print(forced);
        assertTrue(AppStart.onScreen(AppStart.find(forced.getWindow().getDecorView(), "Orders need this version")));
        // onKeyDown is called directly with a Back down event. A screen that closed on Back would
        // already be finishing after this call.
        forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Back does not close it", false, forced.isFinishing());

        assertTrue(AppStart.onScreen(AppStart.find(forced.getWindow().getDecorView(), forced.getString(R.string.lijigengxin))));
        AppStart.tap(forced, R.id.update);
        DownloadManager downloads = (DownloadManager) forced.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Robolectric's shadow of the download manager counts the enqueued requests. A count of
        // exactly one means the single tap queued a single download, and request 0 must carry the
        // stored downloadUrl.
        assertEquals("the button downloads the newest package", 1, shadowOf(downloads).getRequestCount());
        assertEquals("https://download.example/app-1.2.apk", shadowOf(shadowOf(downloads).getRequest(0L)).getUri().toString());
    }
}
