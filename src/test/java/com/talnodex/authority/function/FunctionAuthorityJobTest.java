package com.talnodex.authority.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.welcome.WelcomeActivity;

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
 * The debug menu's function authorities page (six taps on the sign-in screen's head), opened while
 * the user is still signed in: it lists each function that the server grants her, open, and none
 * that her roles lack. (Signed out, the app's requests name no user, and the page lists nothing.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FunctionAuthorityJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theFunctionPageListsTheSignedInUsersFunctions() throws Exception {
        Activity settings = AppStart.openSettings(AppStart.signInToMain("13900139000", "abc123"));
        // meanwhile her number is moved to another one from another phone: syncing now finds no
        // account for the old number, and the app opens the welcome screen, still signed in
        StubServer.store().changePhone(StubServer.store().account("13900139000"),
                StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2"), "13900139009");
        settings.findViewById(R.id.manual_synch).performClick();
        AppStart.turn();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        Activity welcome = AppStart.next(settings, WelcomeActivity.class, 30000L);
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = menu.findViewById(R.id.lv_options);
        View entry = null;
        for (int first = 0; entry == null && first < options.getCount(); first += 3) {
            options.setSelection(first);
            AppStart.turn();
            entry = AppStart.find(options, "企业功能权限");
        }
        AppStart.tapRow(entry);
        Activity page = AppStart.next(menu, FunctionAuthorityActivity.class, 10000L);

        JsonArray granted = StubServer.store().enterprise("e100").getAsJsonArray("functions");
        assertNotNull("the function the user has is listed open", AppStart.waitFor(page, "F_ANNOUNCEMENT 1", false, 10000L));
        RecyclerView rows = page.findViewById(R.id.rl_functions);
        assertEquals("all but the two the user lacks", granted.size() - 2, rows.getAdapter().getItemCount());
        rows.scrollToPosition(granted.size() - 3);
        assertNotNull("the last row is her last function", AppStart.waitFor(page, "F_VISIT_ROUTE 1", false, 5000L));
        assertNull("the track she lacks is not listed", AppStart.find(rows, "F_WORK_TRACK 1"));
        AppStart.print(page);
    }
}
