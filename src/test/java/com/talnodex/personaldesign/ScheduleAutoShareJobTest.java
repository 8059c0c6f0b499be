/*
 * Walks the schedule auto-share setting. Once switched on, saving with nothing chosen must toast a
 * prompt for the types, then, once types are chosen, a prompt for the chats. Each picker is opened
 * with pick, and handBack delivers its result to the calling screen through Robolectric's
 * receiveResult. With two types and two chats chosen, saving toasts success, the design page reads
 * kaiqi, and the StubServer store holds a ShareConfig record with the type list [1,3] and two
 * chats. Opening the setting again must show the saved choices.
 */
package com.talnodex.personaldesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.activity.PersonalDesignActivity;
import com.talnodex.im.share.ShareActivity;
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
 * Sharing schedules automatically, from the personal settings: switched on, the setting asks for the
 * schedule types and then the receiving chats; with two of each it is saved, stored by the server and
 * shown as on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleAutoShareJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Opens the screen that the tap on the view starts, then hands its result back, as Android does. */
    private static Activity pick(Activity from, int id, Class<?> expected) {
        AppStart.tap(from, id);
        Intent asked = AppStart.nextStarted(from, 20000);
        assertNotNull(expected.getSimpleName() + " is opened", asked);
        // The started component's class is compared, so a tap that opens the wrong screen fails
        // here instead of at a later lookup.
        assertEquals(expected.getName(), asked.getComponent().getClassName());
        return AppStart.open(asked);
    }

    private static void handBack(Activity to, Activity picker) {
        // The picker must already have finished itself; its result is handed back keyed by the
        // intent that started it, so the caller sees the request code it used.
        assertTrue(picker.isFinishing());
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
    }

    @Test
    public void chosenTypesAndChatsAreSavedAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        // Two incoming messages from different users put at least two chats into the list the chat
        // picker shows.
        AppStart.receive("u3", "Visit plan for Friday");
        AppStart.receive("u2", "Training next week");
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        Activity design = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        TextView state = design.findViewById(R.id.tv_schedule_auto_share);
        // The design page starts at the guanbi string and, after saving, must read kaiqi.
        assertEquals(design.getString(R.string.guanbi), state.getText().toString());

        Activity setting = pick(design, R.id.rl_schedule_auto_share, ScheduleAutoShareSettingActivity.class);
        AppStart.tap(setting, R.id.iv_switch);
        AppStart.tap(setting, R.id.right_container);
        // Saving right after switching on must stop at the missing types, shown by the
        // qingxuanzerichengleixing toast.
        AppStart.toastShown(setting.getString(R.string.qingxuanzerichengleixing));

        Activity types = pick(setting, R.id.rl_schedule_type, SelectScheduleTypeActivity.class);
        AppStart.frame(types);
        AppStart.tapRow(AppStart.waitFor(types, types.getString(R.string.baifang), false, 10000));
        AppStart.tapRow(AppStart.waitFor(types, types.getString(R.string.huiyi), false, 10000));
        AppStart.frame(types);
        AppStart.print(types);
        // Of the three type rows, the two tapped must show their mark and renwu, left untapped,
        // must not; a tap landing on the wrong row would flip one of these.
        for (int name : new int[]{R.string.baifang, R.string.renwu, R.string.huiyi}) {
            View mark = AppStart.row(AppStart.find(types.getWindow().getDecorView(), types.getString(name))).findViewById(R.id.iv_selected);
            assertEquals("the mark of " + types.getString(name), name != R.string.renwu, AppStart.onScreen(mark));
        }
        AppStart.tap(types, R.id.right_container);
        handBack(setting, types);
        assertNotNull("the chosen types are shown", AppStart.waitFor(setting,
                setting.getString(R.string.baifang) + "、" + setting.getString(R.string.huiyi), false, 10000));
        AppStart.tap(setting, R.id.right_container);
        AppStart.toastShown(setting.getString(R.string.qingxuanzegoutonghuoqunliao));

        Activity chats = pick(setting, R.id.rl_schedule_contact, ShareActivity.class);
        AppStart.tapRow(AppStart.waitFor(chats, "Chen Jie", false, 20000));
        AppStart.tapRow(AppStart.waitFor(chats, "Wang Fang", false, 20000));
        AppStart.frame(chats);
        AppStart.print(chats);
        // The confirm button's text ends in the count, queding_ followed by "2)", so this checks
        // that both taps registered.
        assertNotNull("both chats are chosen", AppStart.find(chats.getWindow().getDecorView(), chats.getString(R.string.queding_) + "2)"));
        AppStart.tap(chats, R.id.btn_sift_confirm);
        handBack(setting, chats);
        assertNotNull("the chosen chats are shown", AppStart.waitFor(setting, "Chen Jie、Wang Fang", false, 10000));
        AppStart.print(setting);

        AppStart.tap(setting, R.id.right_container);
        AppStart.toastShown(setting.getString(R.string.save_success));
        handBack(design, setting);
        assertEquals(design.getString(R.string.kaiqi), state.getText().toString());
        JsonObject stored = StubServer.store().list("e100/scheduleManage:ShareConfig", null).get(0).getAsJsonObject();
        assertEquals("u1", stored.get("id").getAsString());
        assertEquals("1", stored.get("isOpen").getAsString());
        // toString gives the compact JSON of the stored array, so the comparison covers the
        // brackets and the absence of spaces.
        assertEquals("[1,3]", stored.get("type").toString());
        assertEquals(2, stored.getAsJsonArray("ic").size());

        // A new instance of the setting screen, so the choices shown come from what was saved, not
        // from the earlier screen's fields.
        setting = pick(design, R.id.rl_schedule_auto_share, ScheduleAutoShareSettingActivity.class);
        assertNotNull("opened again, the setting shows its types", AppStart.waitFor(setting,
                setting.getString(R.string.baifang) + "、" + setting.getString(R.string.huiyi), false, 10000));
        assertNotNull("and its chats", AppStart.waitFor(setting, "Chen Jie、Wang Fang", false, 10000));
    }
}
