package com.talnodex.usercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Module authorities of another user: a colleague whose role lacks a module that the owner has
 * doesn't see its entry on the workbench.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColleagueWorkbenchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Wang Fang's role lacks the project module: her workbench has no project entry, but the others. */
    @Test
    public void aColleagueWithoutTheProjectModuleDoesNotSeeItsEntry() throws Exception {
        Activity main = AppStart.signInToMain("13900139000", "abc123");
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull("the workbench is shown", AppStart.waitFor(main, "rizhi", false, 30000));
        assertNull(AppStart.find(main.getWindow().getDecorView(), "xiangmu"));
    }
}
