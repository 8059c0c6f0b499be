/*
 * Signs in, goes from the me tab through the enterprise settings row to customer management, and
 * opens its settings screen twice through the helper open. The first visit finds the defaults,
 * with contacts kept apart switched on and a required contact switched off; the test flips both
 * switches and saves. It then reads the last ContactRepeat and ContactRequired records from the
 * stub store, and the second visit must show both switches in their new state. The screen loads
 * and saves its two settings through separate requests, so the test polls instead of asserting
 * once: on the cached thread pool, on the screen finishing and on the stored records.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.control.TitleSwitchBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The customer-management settings of the enterprise (personal centre, enterprise settings, customer
 * management): contacts kept apart between customers, and a contact required for each customer,
 * saved and shown back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerManagerSettingJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theContactSettingsAreSavedAndShownBack() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waiting up to 60 s for the text shangpin is the sign used here that the me tab has
        // loaded before its settings row is clicked.
        assertNotNull("the authorities load", AppStart.waitFor(main, "shangpin", false, 60000L));
        Activity settings = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = AppStart.open(AppStart.clickRow(settings, "kehuguanli"));

        // none set yet: contacts are kept apart, and none is required
        Activity setting = open(manage);
        // This string marks the first load as answered; the switches are read only after the pool
        // wait below.
        assertNotNull(AppStart.waitFor(setting, setting.getString(R.string.guanbihou_yunxubutongkehu__), false, 30000L));
        // the required switch is set by the second load, answered after the text above shows
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.getCachedExecutor();
        // Up to 600 polls of 50 ms, about 30 s, until the cached pool has no active task; the loop
        // exits early once the pool is idle, and turn then runs what those tasks posted.
        for (int i = 0; i < 600 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        AppStart.turn();
        TitleSwitchBar apart = setting.findViewById(R.id.tsb_anti_contact_collision);
        TitleSwitchBar required = setting.findViewById(R.id.tsb_customer_contract);
        // With nothing stored, apart is checked and required is not; the two clicks below flip
        // them to off and on.
        assertTrue(apart.isChecked());
        assertFalse(required.isChecked());
        apart.findViewById(R.id.siv_switch).performClick();
        required.findViewById(R.id.siv_switch).performClick();
        // The info text under the switch changes on the click itself, before any save.
        assertNotNull("the info follows the switch", AppStart.find(setting.getWindow().getDecorView(), setting.getString(R.string.kaiqihou_buyunxutianjia__)));
        AppStart.tap(setting, R.id.tv_right);
        // Up to 120 waits of 250 ms, about 30 s, for the save to finish the screen; nextStarted
        // serves here only as a timed wait.
        for (int i = 0; i < 120 && !setting.isFinishing(); i++) {
            AppStart.nextStarted(setting, 250L);
        }
        assertTrue("the saved settings close the screen", setting.isFinishing());
        JsonArray repeat = StubServer.store().list("e100/customer:ContactRepeat", null);
        // The last stored ContactRepeat record must hold repeat 1 now that the apart switch is
        // off.
        assertEquals("customers may share a contact", "1", repeat.get(repeat.size() - 1).getAsJsonObject().get("repeat").getAsString());
        JsonArray contact = StubServer.store().list("e100/customer:ContactRequired", null);
        for (int i = 0; i < 120 && contact.size() == 0; i++) { // the screen closes once both requests are answered
            AppStart.nextStarted(setting, 250L);
            contact = StubServer.store().list("e100/customer:ContactRequired", null);
        }
        // The last ContactRequired record must hold required 1 for the switch that was turned on.
        assertEquals("1", contact.get(contact.size() - 1).getAsJsonObject().get("required").getAsString());

        // A fresh visit loads again from the store, so the switches show what was saved rather
        // than what the first screen held.
        Activity again = open(manage);
        assertNotNull(AppStart.waitFor(again, again.getString(R.string.kaiqihou_buyunxutianjia__), false, 30000L));
        assertFalse(((TitleSwitchBar) again.findViewById(R.id.tsb_anti_contact_collision)).isChecked());
        // The required switch is set by the second load, so it is polled up to 120 times at 250 ms
        // instead of being read once.
        for (int i = 0; i < 120 && !((TitleSwitchBar) again.findViewById(R.id.tsb_customer_contract)).isChecked(); i++) {
            AppStart.nextStarted(again, 250L);
        }
        assertTrue(((TitleSwitchBar) again.findViewById(R.id.tsb_customer_contract)).isChecked());
        AppStart.print(again);
    }

    /** The settings screen that the customer-management screen's settings row opens. */
    private static Activity open(Activity manage) {
        // The row must be on screen before the click, so a hidden row fails here with its own
        // message rather than as a missing start.
        View row = manage.findViewById(R.id.siv_manager_setting);
        assertTrue("the settings row is shown", AppStart.onScreen(row));
        row.performClick();
        Intent next = AppStart.nextStarted(manage, 30000L);
        assertNotNull("the settings row opens its screen", next);
        return AppStart.open(next);
    }
}
