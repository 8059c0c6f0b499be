package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.MyProjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Module authorities after a fresh sign-in: the workbench in the personal centre shows only the
 * applications that the signed-in user's modules allow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkbenchAuthorityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The owner's workbench shows the project entry that the M_PROJECT module allows, and it opens the projects. */
    @Test
    public void theOwnersWorkbenchShowsAndOpensTheProjectEntry() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        View projects = AppStart.waitFor(main, "xiangmu", false, 30000);
        assertNotNull("the workbench shows the project entry", projects);
        assertNotNull(AppStart.find(main.getWindow().getDecorView(), "shangpin"));
        ((View) projects.getParent().getParent()).findViewById(R.id.layout_item).performClick();
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the entry opens its screen", opened);
        assertEquals(MyProjectActivity.class.getName(), opened.getComponent().getClassName());
    }
}
