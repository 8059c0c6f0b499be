/*
 * Calls the JsBridge employeeRecovery method from the web page behind the workbench's Store check
 * entry and follows the card it opens. Seeded employee emp3 is first marked stopStatus 1.
 * Recovering emp3 must show the success toast and set stopStatus back to 0. After the card closes,
 * its result is handed to the plugin screen so that the page gets an answer with status 1. A
 * second call for emp2, who was never stopped, must show the failure toast.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * An H5 page asks the app to recover a departed colleague: the card shows the colleague with the
 * recovery button; confirmed, the server takes the colleague back, and on leaving the card the page
 * is told so. A colleague who has not left is refused, with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactRecoveryJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The card that the page's recovery call opens, with its recovery confirmed. */
    private static Activity recover(Activity plugin, WebView web, String code, String name, int id) throws Exception {
        // The bridge call id, 1 or 2, is the key bridgeAnswer later uses to read the page's answer
        // to this call.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.employeeRecovery", "{\"arguments\":{\"code\":\"" + code + "\"}}", id);
        Activity card = AppStart.open(AppStart.nextStarted(plugin, 10000));
        assertNotNull("the card shows " + name, AppStart.waitFor(card, name, false, 20000));
        AppStart.waitFor(card, card.getString(R.string.recovery_employee), false, 5000).performClick();
        View confirm = null;
        // Calls AppStart.turn every 50 ms for up to 10 seconds until the latest dialog's view tree
        // contains the R.string.huifu1 text.
        for (long end = System.currentTimeMillis() + 10000; confirm == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
            Dialog dialog = ShadowDialog.getLatestDialog();
            confirm = dialog == null ? null : AppStart.find(dialog.getWindow().getDecorView(), card.getString(R.string.huifu1));
        }
        assertNotNull("the recovery is confirmed first", confirm);
        confirm.performClick();
        return card;
    }

    @Test
    public void aDepartedColleagueIsTakenBack() throws Exception {
        StubServer.store().employee(StubServer.store().enterprise("e100"), "emp3").addProperty("stopStatus", "1");
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Activity plugin = AppStart.open(AppStart.nextStarted(main, 10000));
        WebView web = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);

        Activity card = recover(plugin, web, "emp3", "Chen Jie", 1);
        AppStart.toastShown(card.getString(R.string.recovery_employee_success_tip));
        AppStart.print(card);
        assertEquals("0", StubServer.store().employee(StubServer.store().enterprise("e100"), "emp3").get("stopStatus").getAsString());
        // Leaving through the top left button finishes the card. Its result code and Intent are
        // then delivered by hand to the plugin, as Robolectric does not pass results between
        // activities by itself.
        card.findViewById(R.id.top_left_text).performClick();
        assertTrue(card.isFinishing());
        // getNextStartedActivityForResult returns the Intent the plugin started the card with,
        // which receiveResult needs to match the request.
        Intent asked = shadowOf(plugin).getNextStartedActivityForResult().intent;
        shadowOf(plugin).receiveResult(asked, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        AppStart.turn();
        String answer = AppStart.bridgeAnswer(web, 1);
        // The page's answer to call 1 must contain status "1".
        assertTrue(answer, answer != null && answer.contains("\"status\":\"1\""));

        card = recover(plugin, web, "emp2", "Wang Fang", 2);
        AppStart.toastShown(card.getString(R.string.recovery_employee_fail_tip));
    }
}
