/*
 * Signs in, opens the personal centre and then today's tasks from its task row, and checks the
 * task list's texts in screen order. openTasks asserts that the row starts
 * TodayTaskRewardActivity, opens it, and waits until the kaoqin text shows. That way the list is
 * laid out before its texts are read.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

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

import java.util.Arrays;


/**
 * Today's point tasks, from the personal centre's task row: the server's tasks for the user, open ones
 * first and done ones after, the day's use of the app done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodayTaskRewardJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Taps the personal centre's task row and returns the tasks once they are laid out. */
    private static Activity openTasks(Activity main) {
        main.findViewById(R.id.integralTaskLayout).performClick();
        // nextStarted returns the intent that the tap started, or null if none comes within 10 s;
        // its component's class is compared by name.
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the task row opens today's tasks", opened);
        assertEquals(TodayTaskRewardActivity.class.getName(), opened.getComponent().getClassName());
        Activity tasks = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(tasks, tasks.getString(R.string.kaoqin), false, 20000));
        return tasks;
    }

    @Test
    public void openTasksComeFirstAndTheDaysUseIsDone() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waiting for the user's name makes sure the centre has loaded before its task row is
        // tapped.
        assertNotNull(AppStart.waitFor(main, "Li Ming", false, 30000));

        Activity tasks = openTasks(main);
        // The day's-use row is built from the app's resources around 1/7, so the expectation
        // matches the app's language.
        String used = tasks.getString(R.string.lianxushiyong) + "1/7" + tasks.getString(R.string.tian_);
        // The expected list holds the header, then each open task's title with its points, and
        // last the done day's-use row, whose points read "+  3" with two spaces.
        assertEquals("open tasks first, the day's use done", Arrays.asList(tasks.getString(R.string.renwu),
                tasks.getString(R.string.chuangjianricheng), "+10", tasks.getString(R.string.wanchengjinrijihua), "+20",
                tasks.getString(R.string.huibaoricheng), "+10", tasks.getString(R.string.kaoqin), "+10", used, "+  3"),
                AppStart.texts(tasks.findViewById(R.id.taskContianer)));
        AppStart.print(tasks);
    }
}
