/*
 * Walks one sign-in through three server states that the stub server is switched between:
 * unreachable, in maintenance, and serving with a maintenance announced in its stored status. The
 * same login screen is kept across the steps, and its button is pressed again after each switch,
 * so every step starts from what the previous one left. The maintenance switch is cleared once
 * more after the class, so it does not outlast the class.
 */
package com.talnodex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.system.view.SystemMaintenanceActivity;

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
 * The app's answers to a server that can't serve: unreachable, the sign-in shows the app's own
 * message and works once the server is back; down for maintenance, any request opens the
 * maintenance screen with the server's notice; a maintenance that the server's status file
 * announces shows on the home screen after the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServerErrorJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.setMaintenance(null, null);
        AppStart.stopServer();
    }

    @Test
    public void unreachableAndMaintainedServerAreShownOnTheSignInScreen() throws Exception {
        StubServer.setReachable(false);
        Activity login = AppStart.signIn("13800138000", "abc123");
        // Nothing may be started within 5 seconds, because the request cannot reach the server.
        assertEquals("no screen opens", null, AppStart.nextStarted(login, 5000L));
        String failed = login.getString(R.string.fuwuqilianjieshibai);
        // The toast can come after the first wait, so it is polled: up to 80 rounds of 250 ms,
        // about 20 seconds, stopping early once the latest toast holds the message. String.valueOf
        // turns a missing toast into the text "null" instead of throwing.
        for (int i = 0; i < 80 && !String.valueOf(AppStart.toast()).contains(failed); i++) {
            AppStart.nextStarted(login, 250L);
        }
        assertTrue("the app says the server can't be reached", AppStart.toast().contains(failed));

        StubServer.setReachable(true);
        // The server now answers, but with a maintenance reply carrying this title and text. The
        // next press of the login button receives that reply.
        StubServer.setMaintenance("Upgrade tonight", "Back at 06:00");
        login.findViewById(R.id.bt_login).performClick();
        Intent notice = AppStart.nextStarted(login, 20000L);
        assertNotNull("the maintenance answer opens the notice", notice);
        Activity shown = AppStart.open(notice);
        assertEquals(SystemMaintenanceActivity.class, shown.getClass());
        assertNotNull(AppStart.waitFor(shown, "Upgrade tonight", false, 20000L));
        // The second text is only given 1 second, because it arrives in the same answer as the
        // title already found.
        assertNotNull(AppStart.waitFor(shown, "Back at 06:00", false, 1000L));
        AppStart.print(shown);

        shown.findViewById(R.id.close).performClick();
        assertTrue(shown.isFinishing());
        StubServer.setMaintenance(null, null);
        // Maintenance is switched off so the sign-in can succeed. The status record is stored with
        // the maintenance flag and notice instead, and the home screen reads it after the sign-in.
        StubServer.store().save("system:status", JsonParser.parseString("{\"systemSoftwareMaintenance\": true,"
                + " \"data\": {\"title\": \"Maintenance on Sunday\", \"content\": \"Orders pause 02:00-04:00\"}}").getAsJsonObject());
        login.findViewById(R.id.bt_login).performClick();
        Intent loading = AppStart.nextStarted(login, 60000L);
        assertNotNull("once served again the sign-in goes on", loading);
        // The loading screen may take up to 180 seconds to start the main screen.
        Activity main = AppStart.open(AppStart.nextStarted(AppStart.open(loading), 180000L));
        View announced = null;
        Dialog dialog = null;
        // Polled like the toast above, for up to 120 rounds of 250 ms, about 30 seconds, looking
        // for the title in the latest dialog. The variable dialog keeps the last dialog looked at,
        // which the close button below is taken from.
        for (int i = 0; i < 120 && announced == null; i++) {
            AppStart.nextStarted(main, 250L);
            dialog = ShadowDialog.getLatestDialog();
            announced = dialog == null ? null : AppStart.find(dialog.getWindow().getDecorView(), "Maintenance on Sunday");
        }
        assertNotNull("the home screen announces the maintenance", announced);
        // The content is looked for from the root of the view that holds the title, so both texts
        // must sit in the same dialog.
        assertNotNull(AppStart.find(announced.getRootView(), "Orders pause 02:00-04:00"));
        AppStart.print(main);
        View close = dialog.findViewById(R.id.close);
        assertTrue("the notice's close shows", AppStart.onScreen(close));
        close.performClick();
        AppStart.turn();
        assertFalse("and closes it", dialog.isShowing());
    }
}
