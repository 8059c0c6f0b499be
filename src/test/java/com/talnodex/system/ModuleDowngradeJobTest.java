package com.talnodex.system;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.StubServer;

/**
 * A module that the server has degraded: today's tasks, opened from the personal centre, show that
 * the function is being upgraded instead of the tasks; once the server serves it again and the
 * app's check of the service status (a minute later) has found so, the tasks are listed again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModuleDowngradeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.setDegraded(null);
        AppStart.stopServer();
    }

    @Test
    public void aDegradedModuleShowsItsUpgradeUntilTheServerServesItAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull(AppStart.waitFor(main, "Li Ming", false, 30000));
        StubServer.setDegraded("integral/");
        main.findViewById(R.id.integralTaskLayout).performClick();
        Activity tasks = AppStart.next(main, TodayTaskRewardActivity.class, 10000);
        String upgrading = tasks.getString(R.string.cigongnengzhengzaishengjizhong);
        assertNotNull("the tasks say they are being upgraded", AppStart.waitFor(tasks, upgrading, false, 20000));
        assertNull("no task is shown", AppStart.find(tasks.getWindow().getDecorView(), tasks.getString(R.string.chuangjianricheng)));
        AppStart.print(tasks);
        tasks.finish();

        StubServer.setDegraded(null);
        // the app checks the service status a minute after the module was degraded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppStart.turn();
        main.findViewById(R.id.integralTaskLayout).performClick();
        tasks = AppStart.next(main, TodayTaskRewardActivity.class, 10000);
        assertNotNull(AppStart.waitFor(tasks, tasks.getString(R.string.chuangjianricheng), false, 20000));
        assertNotNull(AppStart.find(tasks.getWindow().getDecorView(), tasks.getString(R.string.kaoqin)));
        assertNull("the upgrade is no longer shown", AppStart.find(tasks.getWindow().getDecorView(), upgrading));
        AppStart.print(tasks);
    }
}
