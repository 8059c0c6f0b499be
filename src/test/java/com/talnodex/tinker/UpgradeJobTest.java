/*
 * Signs in while the stub server offers version 1.1 and follows the new-version marks through the
 * app: the tip dialog on the main screen, the me tab, the settings' About row and the About
 * screen. The tip appears only once the upgrade check is answered, so dialogShowing polls for it.
 * The upgrade.host system property points the check at the stub server for this class and is
 * cleared after it.
 */
package com.talnodex.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.about.AboutActivity;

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
 * The upgrade check that the main screen runs: the server offers a newer package (1.1, the seed's),
 * the main screen shows its tip, and the me tab, the settings' About row and About mark the new version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradeJobTest {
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

    /** The shown dialog that holds the text, waiting for the server's answer; else null. */
    static Dialog dialogShowing(String text) throws InterruptedException {
        // Polls every 50 ms for up to 30 seconds, calling turn() before each look. Only the latest
        // dialog is examined, so a newer dialog shown over the tip would hide it from this loop.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that is shown but lacks the text does not count, so the loop keeps waiting
            // past any other dialog.
            if (dialog != null && dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionShowsItsTipAndTheNewVersionMarks() throws Exception {
        Activity main = AppStart.signInToMain();
        Dialog tip = dialogShowing("Version 1.1");
        assertNotNull("the main screen shows the tip of the newer version", tip);
        View content = tip.getWindow().getDecorView();
        assertTrue(AppStart.onScreen(AppStart.find(content, "Visits planned on the map")));
        assertTrue(AppStart.onScreen(AppStart.find(content, main.getString(R.string.lijigengxin))));
        // Pressing the later button closes the tip without leaving the main screen, so the me tab
        // can be reached next.
        AppStart.find(content, main.getString(R.string.shaohouzaishuo)).performClick();
        AppStart.turn();
        assertEquals("later closes the tip", false, tip.isShowing());

        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.frame(main);
        // The mark can lie below the first screen of the me tab. Up to 8 scrolls are tried, each
        // followed by a frame, stopping as soon as the mark is on screen.
        for (int i = 0; i < 8 && !AppStart.onScreen(main.findViewById(R.id.iv_update_new)); i++) {
            AppStart.scroll(main.getWindow().getDecorView());
            AppStart.frame(main);
        }
        AppStart.print(main);
        assertTrue("the me tab marks the new version", AppStart.onScreen(main.findViewById(R.id.iv_update_new)));
        Activity settings = AppStart.openSettings(main);
        AppStart.frame(settings);
        AppStart.print(settings);
        assertTrue("so does the About row", AppStart.onScreen(settings.findViewById(R.id.iv_update_new)));
        View aboutRow = AppStart.find(settings.getWindow().getDecorView(), settings.getString(R.string.guanyuwomen));
        assertTrue(AppStart.onScreen(aboutRow));
        ((View) aboutRow.getParent()).performClick();
        Activity about = AppStart.next(settings, AboutActivity.class, 30000L);
        AppStart.frame(about);
        AppStart.print(about);
        assertTrue("About says a new version is there", AppStart.onScreen(AppStart.find(about.getWindow().getDecorView(),
                about.getString(R.string.yiyouxinbanben_dianjixiazai))));
        TextView version = about.findViewById(R.id.label);
        assertTrue(AppStart.onScreen(version));
        // The label must show the offered version, the 1.1 the server serves.
        assertEquals("1.1", version.getText().toString());
    }
}
