/*
 * Exercises the language setting reached from the personalised settings. The helper languages
 * opens the language screen, which is first confirmed with no choice and then after ticking the
 * Chinese row. A confirmed choice restarts the main screen. The design screen is then reopened and
 * must show the stored language, and the language screen must tick it. Each opening returns a new
 * screen instance, which the test reassigns to screen.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
 * The language of the personal settings: a language chosen and confirmed restarts the main screen,
 * and the settings show it, ticked on the language screen; confirming without a choice changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageSwitchJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Taps the language row and waits up to 30 s for the language screen; callers must use the
     * returned instance, because each call opens a new one.
     */
    private static Activity languages(Activity design) {
        design.findViewById(R.id.multi_langages).performClick();
        return AppStart.next(design, MultiLangagesActivity.class, 30000);
    }

    @Test
    public void chosenLanguageIsAppliedAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        AppStart.find(settings.getWindow().getDecorView(), "个性化设置").performClick();
        Activity design = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        // Before any choice, the row shows the device's language, English under these test
        // settings.
        assertNotNull("the device's language is shown", AppStart.find(design.getWindow().getDecorView(), "English"));

        Activity screen = languages(design);
        screen.findViewById(R.id.top_right_text).performClick();
        assertTrue("confirming without a choice only closes", screen.isFinishing());
        // A 500 ms wait that finds no started activity shows that nothing was restarted.
        assertEquals(null, AppStart.nextStarted(screen, 500));

        screen = languages(design);
        // a tap on the row's label lands on the row
        ((View) AppStart.find(screen.getWindow().getDecorView(), "简体中文").getParent()).performClick();
        // The tick moves to the Chinese row as soon as it is tapped, before confirming.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chinese_check).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.english_check).getVisibility());
        screen.findViewById(R.id.top_right_text).performClick();
        // Confirming a choice records a start of the main screen as the next started activity.
        assertEquals("the main screen is restarted in the language", MainFragmentActivity.class.getName(),
                AppStart.nextStarted(screen, 5000).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The design screen is closed and reopened from settings so that it reads the stored
        // language again.
        design.finish();
        settings.findViewById(R.id.personal_design).performClick();
        design = AppStart.next(settings, PersonalDesignActivity.class, 30000);
        assertNotNull("the settings show the chosen language", AppStart.find(design.getWindow().getDecorView(), "简体中文"));
        screen = languages(design);
        AppStart.print(screen);
        assertEquals("and the language screen ticks it", View.VISIBLE, screen.findViewById(R.id.chinese_check).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.english_check).getVisibility());
    }
}
