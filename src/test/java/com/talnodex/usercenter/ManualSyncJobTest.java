package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talnodex.AppStart;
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
 * Syncing now, from the personal settings: the enterprise's data is downloaded and the user's
 * account checked again; the app says the sync is done, and what the server now holds for the user
 * (a name that the administrator changed meanwhile) shows on the personal centre when the app starts
 * again (the start syncs the enterprise's data, not the account).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManualSyncJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void syncingNowBringsTheServersAccountData() throws Exception {
        Activity main = AppStart.signInToMain();
        // meanwhile the administrator renames the user on the server
        StubServer.store().employee(StubServer.store().enterprise("e100"), "emp1").addProperty("name", "Li Ming Sr");

        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.manual_synch).performClick();
        AppStart.turn();
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView sync = guide.findViewById(R.id.sure_button);
        assertEquals("lijitongbu", sync.getText().toString());
        sync.performClick();
        AppStart.toastShown(settings.getString(R.string.left_menu_sync_done));
        AppStart.print(settings);

        // the user leaves the app and starts it again later: the centre shows the synced name
        settings.finish();
        main.finish();
        Activity again = AppStart.launch();
        if (!again.getClass().getSimpleName().equals("MainFragmentActivity")) {
            again = AppStart.open(AppStart.nextStarted(again, 120000));
        }
        main = again;
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull("the personal centre shows the new name", AppStart.waitFor(main, "Li Ming Sr", false, 30000));
        AppStart.print(main);
    }
}
