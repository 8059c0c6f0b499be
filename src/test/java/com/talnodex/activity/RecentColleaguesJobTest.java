/*
 * Sends a web plugin's bridge call for choosing colleagues twice. Activity results are passed
 * between screens by hand with receiveResult. The first call finds no recent colleagues, so the
 * recent screen starts the org tree picker. The picker's result goes to the recent screen, and
 * that screen's result goes to the plugin, whose bridge answer must hold emp2 and emp3. The second
 * call offers those two as recent colleagues; ticking one of them and confirming must answer with
 * that one alone.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;

/**
 * An H5 page asks the app for approvers from the usual colleagues: the first time, with none kept
 * yet, the org tree opens at once and the colleagues picked there go back to the page; the next
 * time they are offered as the recent ones, and the one ticked there is what the page gets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecentColleaguesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * The same request is sent both times, so only the kept recent colleagues differ between the
     * two calls.
     */
    private static final String ASK = "{\"type\":\"3\",\"empCodes\":\"\",\"multiple\":true,\"hasSelf\":\"1\"}";

    @Test
    public void colleaguesPickedInTheTreeAreOfferedAgainAsRecentOnes() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Activity plugin = AppStart.open(AppStart.nextStarted(main, 10000));
        WebView web = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);

        // The last argument is the call's id; bridgeAnswer reads the answer for the same id.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.choose", ASK, 1);
        Intent asked = AppStart.nextStarted(plugin, 10000);
        assertEquals(CommonRecentEmpActivity.class.getName(), asked.getComponent().getClassName());
        Activity recent = AppStart.open(asked);
        // With none kept yet, the recent screen starts the picker by itself when it opens.
        Intent pick = AppStart.nextStarted(recent, 10000);
        assertNotNull("with no recent colleagues the org tree opens", pick);
        Activity picker = AppStart.open(pick);
        AppStart.tapRow(AppStart.waitFor(picker, "Wang Fang", false, 30000));
        AppStart.tapRow(AppStart.waitFor(picker, "Chen Jie", false, 10000));
        // Runs the taps' work and consumes any start they cause before confirming.
        AppStart.nextStarted(picker, 500);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        // The picker's result goes to the recent screen, which finishes and carries it on as its
        // own result.
        shadowOf(recent).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(recent.isFinishing());
        shadowOf(plugin).receiveResult(asked, shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        AppStart.turn();
        String answer = AppStart.bridgeAnswer(web, 1);
        // emp2 and emp3 are the codes of the two colleagues picked in the tree.
        assertTrue(answer, answer != null && answer.contains("\"emp2\"") && answer.contains("\"emp3\""));

        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.choose", ASK, 2);
        asked = AppStart.nextStarted(plugin, 10000);
        recent = AppStart.open(asked);
        RecyclerView offered = recent.findViewById(R.id.rv_recent_receivers);
        assertNotNull(AppStart.waitFor(recent, "Chen Jie", false, 10000));
        // Both picked colleagues are offered, the one tapped last listed first.
        assertEquals(Arrays.asList("Chen Jie", "Wang Fang"), AppStart.texts(offered));
        AppStart.row(AppStart.find(offered, "Chen Jie")).performClick();
        AppStart.nextStarted(recent, 500);
        // Only the tapped colleague appears among the chosen ones.
        assertEquals(Arrays.asList("Chen Jie"), AppStart.texts(recent.findViewById(R.id.rv_choosed)));
        AppStart.print(recent);
        recent.findViewById(R.id.btn_sift_confirm).performClick();
        shadowOf(plugin).receiveResult(asked, shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        AppStart.turn();
        answer = AppStart.bridgeAnswer(web, 2);
        assertTrue(answer, answer != null && answer.contains("\"emp3\""));
        // The absence of emp2 shows that the answer carries only the ticked colleague, not
        // everyone offered.
        assertFalse(answer, answer.contains("\"emp2\""));
    }
}
