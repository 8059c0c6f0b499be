/*
 * Seeds two schedules for emp1, signs in and checks that the home tab shows the default modules
 * and only today's schedule. It then goes from the home tab to the home page setting, and from
 * there to the add-subscription screen, and picks a module. The add screen's result is passed back
 * to the setting with Robolectric's receiveResult. After saving, the test reads the portal setting
 * kept in the server's store, then leaves and re-enters the home tab before looking for the new
 * module.
 */
package com.talnodex.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.homepage.addsubscription.AddSubscriptionActivity;
import com.talnodex.homepage.setting.HomePageSettingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The home tab: the modules and cards that the user subscribes to, from the server; the home page
 * setting adds a module, the server keeps it and the home tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.middayZone();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A schedule that emp1 executes, starting the given number of days from now. */
    private static void schedule(String name, int days) {
        // days × 86,400,000 ms: 0 starts now, and 2 starts 172,800,000 ms later, on a later day
        // than today.
        long start = System.currentTimeMillis() + days * 86_400_000L;
        // type, isAllday and status are fixed strings; the executor list names emp1 as its only
        // executor.
        JsonObject schedule = JsonParser.parseString("{\"type\": \"2\", \"isAllday\": \"0\", \"status\": \"0\","
                + " \"executor\": [{\"empCode\": \"emp1\"}]}").getAsJsonObject();
        schedule.addProperty("name", name);
        schedule.addProperty("startTime", start);
        // Each schedule ends 60,000 ms, one minute, after it starts.
        schedule.addProperty("endTime", start + 60_000L);
        StubServer.store().save("e100/schedule:Schedule", schedule);
    }

    @Test
    public void homeTabShowsSubscriptionsAndTheSettingAddsAModule() throws Exception {
        schedule("Visit Huaxin store", 0);
        schedule("Call Jinhe supplier", 2);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View root = main.getWindow().getDecorView();
        // Waiting for the first module covers the home tab's load; the checks that follow use find
        // without waiting.
        assertNotNull("the default modules are shown", AppStart.waitFor(main, "kaoqin", false, 30000));
        assertNotNull(AppStart.find(root, "chuangjianricheng"));
        assertNotNull("today's schedule card lists today's schedule",
                AppStart.waitFor(main, "Visit Huaxin store", false, 30000));
        // The later schedule and the rizhi module must both be absent before the setting is used.
        assertNull("a later schedule is not today's", AppStart.find(root, "Call Jinhe supplier"));
        assertNull(AppStart.find(root, "rizhi"));
        AppStart.print(main);

        main.findViewById(R.id.setting_layout).performClick();
        Intent open = AppStart.nextStarted(main, 30000);
        assertEquals(HomePageSettingActivity.class.getName(), open.getComponent().getClassName());
        Activity setting = AppStart.open(open);
        assertNotNull("the setting lists the subscribed module", AppStart.waitFor(setting, "Attendance", false, 20000));
        // The add entry is searched only inside rv_module, the module list.
        AppStart.find(setting.findViewById(R.id.rv_module), "tianjia").performClick();
        Intent pick = AppStart.nextStarted(setting, 30000);
        assertEquals(AddSubscriptionActivity.class.getName(), pick.getComponent().getClassName());
        Activity add = AppStart.open(pick);
        View log = AppStart.waitFor(add, "Daily log", false, 20000);
        assertNotNull("the modules not yet subscribed are offered", log);
        // A module already subscribed must not be offered again.
        assertNull(AppStart.find(add.getWindow().getDecorView(), "Attendance"));
        ((View) log.getParent()).performClick();
        AppStart.print(add);
        add.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity picked = shadowOf(add);
        // Confirming finishes the add screen; its result code and intent are then handed to the
        // setting as its activity result.
        assertTrue(add.isFinishing());
        shadowOf(setting).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertNotNull("the picked module is listed", AppStart.waitFor(setting, "Daily log", false, 5000));
        AppStart.print(setting);
        setting.findViewById(R.id.tv_save).performClick();
        // Saving may finish the setting later, so the loop keeps the app running in 250 slices
        // until it finishes or 20000 ms pass.
        for (long end = System.currentTimeMillis() + 20000; !setting.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(setting, 250);
        }
        assertTrue("saving closes the setting", setting.isFinishing());
        // The first stored portal setting must hold three modules, the added one third with code
        // M_JOURNEL.
        JsonObject saved = StubServer.store().list("e100/portalSetting:SettingWithPlugin", null).get(0).getAsJsonObject();
        assertEquals("the server keeps three modules", 3, saved.getAsJsonArray("modules").size());
        assertEquals("M_JOURNEL", saved.getAsJsonArray("modules").get(2).getAsJsonObject().get("code").getAsString());

        main.findViewById(R.id.main_tab_me).performClick();
        // Switching to the me tab and back shows the home tab again; the short nextStarted only
        // lets the switch settle.
        AppStart.nextStarted(main, 500);
        main.findViewById(R.id.main_tab_home).performClick();
        assertNotNull("the home tab shows the added module", AppStart.waitFor(main, "rizhi", false, 20000));
        assertNotNull(AppStart.find(root, "kaoqin"));
    }
}
