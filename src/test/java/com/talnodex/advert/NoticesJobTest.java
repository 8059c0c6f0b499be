/*
 * Signs in and taps the notices row on the personal centre tab. It checks that the row's intent
 * targets the notice list, then opens that list itself. After the list loads, the test checks that
 * the newer notice sits above the older one and that the newer notice's summary shows. Tapping the
 * newer notice must start the plugin page, whose url points at that notice's detail.
 */
package com.talnodex.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The product notices from the personal centre: listed newest first, one opened as its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void noticesAreListedNewestFirstAndOpened() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        // clickRow gives back the intent rather than the running screen, so the target class can
        // be checked before AppStart.open starts it.
        Intent list = AppStart.clickRow(main, main.getString(R.string.hongquanxinzhi));
        assertEquals(AdvertListActivity.class.getName(), list.getComponent().getClassName());
        Activity notices = AppStart.open(list);

        // The list fills from the server, so the texts are read only once the older title has
        // appeared.
        assertNotNull(AppStart.waitFor(notices, "Offline visits", false, 30000));
        List<String> shown = AppStart.texts(notices.getWindow().getDecorView());
        // texts lists the screen's words in view-tree order, so a smaller index means higher in
        // the list.
        assertTrue("newest first: " + shown, shown.indexOf("New order screen") < shown.indexOf("Offline visits"));
        assertTrue(shown.contains("Orders now show their payment status."));
        AppStart.print(notices);

        // The tap goes to the row that holds the title, not to the title's own text view.
        View row = AppStart.row(AppStart.find(notices.getWindow().getDecorView(), "New order screen"));
        row.performClick();
        Intent page = AppStart.nextStarted(notices, 10000);
        assertNotNull("the notice opens", page);
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        // The url is the failure message, so a mismatch shows what was actually sent.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("enterprise/noteDetail.html?detailId=702"));
    }
}
