package com.talnodex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
        assertTrue("signing in wrote the log", Logs.getLogFiles().size() > 0);
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.about_us_update).performClick();
        Activity about = AppStart.open(AppStart.nextStarted(settings, 30000L));
        about.findViewById(R.id.about_us_upload_log).performClick();
        Intent upload = AppStart.nextStarted(about, 30000L);
        assertNotNull("About opens the log upload", upload);
        Activity screen = AppStart.open(upload);

        screen.findViewById(R.id.upload).performClick();
        String done = screen.getString(R.string.shangchuanrizhichenggong);
        for (int i = 0; i < 120 && !done.equals(AppStart.toast()); i++) {
            AppStart.nextStarted(screen, 250L);
        }
        assertEquals("the screen says the log is uploaded", done, AppStart.toast());
        JsonArray stored = StubServer.store().list("/uplinkdata:Log", null);
        assertEquals(1, stored.size());
        JsonObject sent = stored.get(0).getAsJsonObject();
        assertTrue(sent.get("file").getAsString().endsWith(".zip"));
        AppStart.print(screen);
    }
}
