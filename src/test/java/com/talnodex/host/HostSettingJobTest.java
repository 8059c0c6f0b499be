package com.talnodex.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.AppStart;
import com.talnodex.debugsetting.pages.DebugSettingOptionActivity;
import com.talnodex.host.setting.HostSettingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/**
 * Debug settings and the host setting: six quick taps on the sign-in screen's header open the debug
 * menu; its server row opens the host setting, where the user turns tenant routing off and types the
 * stand-in's address. Saving restarts the app, which then signs in against that server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostSettingJobTest {

    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0, java.nio.file.Paths.get("stubs/server/seed.json"));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void hostTypedInTheDebugHostSettingIsWhereTheRestartedAppSignsIn() throws Exception {
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        for (int tap = 0; tap < 5; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        assertEquals("five taps open nothing", null, AppStart.nextStarted(login, 500L));
        login.findViewById(R.id.iv_user_header).performClick();
        Intent debug = AppStart.nextStarted(login, 30000L);
        assertNotNull("the sixth tap opens the debug menu", debug);
        Activity menu = AppStart.open(debug);
        assertEquals(DebugSettingOptionActivity.class, menu.getClass());
        AppStart.print(menu);
        ListView options = (ListView) menu.findViewById(R.id.lv_options);

        // the data page's log switch turns the app's debug logging on and off again
        tapRow(options, "数据和配置");
        Activity data = AppStart.open(AppStart.nextStarted(menu, 30000L));
        ListView dataOptions = (ListView) data.findViewById(R.id.lv_options);
        tapRow(dataOptions, "日志已关闭");
        assertNotNull("the switch shows logging on", AppStart.waitFor(data, "日志已开启", false, 3000L));
        tapRow(dataOptions, "日志已开启");
        assertNotNull("and off again", AppStart.waitFor(data, "日志已关闭", false, 3000L));
        data.finish();

        tapRow(options, "服务器地址设置");
        Intent hosts = AppStart.nextStarted(menu, 30000L);
        assertNotNull("the row opens the host setting", hosts);
        Activity setting = AppStart.open(hosts);
        assertEquals(HostSettingActivity.class, setting.getClass());

        setting.findViewById(R.id.sob_tenant).performClick();
        AppStart.nextStarted(setting, 500L);
        String host = "http://127.0.0.1:" + port + "/";
        type((EditText) setting.findViewById(R.id.et_custom_server), host);
        type((EditText) setting.findViewById(R.id.et_custom_plugin), host + "h5mobile/");
        AppStart.nextStarted(setting, 500L);
        AppStart.print(setting);
        setting.findViewById(R.id.tv_complete).performClick();

        // the restart alarm comes due and opens the splash screen; the app sets it on the wall clock,
        // which the host's clock doesn't reach, so it is fired here at its time as Android does
        Intent restart = AppStart.nextStarted(setting, 30000L);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        if (restart == null && alarms.peekNextScheduledAlarm() != null) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            restart = AppStart.nextStarted(setting, 30000L);
        }
        assertTrue("saving leaves the screen", shadowOf(setting).isTaskMovedToBack());
        assertNotNull("saving restarts the app", restart);
        Activity again = AppStart.follow(AppStart.open(restart));
        again.findViewById(R.id.bt_login).performClick();
        Activity relogin = AppStart.follow(again);
        AppStart.enter(relogin, "13800138000", "abc123");
        Intent next = AppStart.nextStarted(relogin, 60000L);
        assertNotNull("the seeded account signs in against the typed server", next);
    }

    /** Types into the field as a user does: the field takes the focus first. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** Taps the list's row that shows the text, as a user does. */
    private static void tapRow(ListView list, String text) {
        android.view.View row = AppStart.find(list, text);
        assertNotNull("the list shows " + text, row);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0L);
    }
}
