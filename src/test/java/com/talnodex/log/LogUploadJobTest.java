/*
 * Signs in, which must already have written log files, then walks settings, About and the upload
 * screen by finding rows through their string resources, taps upload and polls for the success
 * toast. The upload itself is checked in the StubServer store under "/uplinkdata:Log", which must
 * hold exactly one record whose file name ends in ".zip".
 */
package com.talnodex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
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

import stubserver.StubServer;

/**
 * Write and upload logs: what the signed-in app logged is zipped and sent from the personal centre's
 * settings, About, upload log; the stand-in receives the zip, and the screen says it is done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogUploadJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void logsWrittenSinceTheStartAreUploadedFromAbout() throws Exception {
        Activity main = AppStart.signInToMain();
        // Checked before anything else, so the later upload has log files to send.
        assertTrue("signing in wrote the log", Logs.getLogFiles().size() > 0);
        Activity settings = AppStart.openSettings(main);
        AppStart.frame(settings);
        View aboutRow = AppStart.find(settings.getWindow().getDecorView(), settings.getString(R.string.guanyuwomen));
        assertNotNull("the settings show About", aboutRow);
        ((View) aboutRow.getParent()).performClick();
        Activity about = AppStart.open(AppStart.nextStarted(settings, 30000L));
        AppStart.frame(about);
        View entry = AppStart.find(about.getWindow().getDecorView(), about.getString(R.string.shangchuanrizhi));
        assertNotNull("About shows the log upload", entry);
        entry.performClick();
        Intent upload = AppStart.nextStarted(about, 30000L);
        assertNotNull("About opens the log upload", upload);
        Activity screen = AppStart.open(upload);

        screen.findViewById(R.id.upload).performClick();
        String done = screen.getString(R.string.shangchuanrizhichenggong);
        // Up to 120 rounds, each letting the app run through nextStarted with 250L, stopping as
        // soon as the toast matches; a timeout shows up as the mismatch in the assertion below.
        for (int i = 0; i < 120 && !done.equals(AppStart.toast()); i++) {
            AppStart.nextStarted(screen, 250L);
        }
        assertEquals("the screen says the log is uploaded", done, AppStart.toast());
        JsonArray stored = StubServer.store().list("/uplinkdata:Log", null);
        // Exactly one record is expected, so a second upload in the same run would fail here.
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0).getAsJsonObject();
        assertTrue(sent.get("file").getAsString().endsWith(".zip"));
        AppStart.print(screen);
    }
}
