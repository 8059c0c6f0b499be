/*
 * Signs in, adds the new-schedule widget with the shortcuts layout, shows it in a plain Activity
 * as the home screen, and checks its label. A tap on the tile must start WidgetShadowActivity,
 * which in turn must start ScheduleQuickOperationActivity within 10 seconds, and the panel is
 * checked by its new-meeting text. middayZone is called before the stub server starts.
 */
package com.talnodex.desktop_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.desktop_widget.schedule.NewVisitWidgetProvider;
import com.talnodex.mgm.jdy.R;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The new-schedule widget on the home screen: its label, and a tap that opens the schedule panel of the signed-in app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewVisitWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theWidgetOpensTheSchedulePanel() throws Exception {
        AppStart.signInToMain();
        // addWidget returns the widget's view built from the common_widget_shortcuts layout.
        View widget = AppStart.addWidget(NewVisitWidgetProvider.class, R.layout.common_widget_shortcuts);
        // the launcher shows the widget on its home screen
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        AppStart.turn();
        View label = AppStart.find(home.getWindow().getDecorView(), home.getString(R.string.xinjianricheng));
        assertNotNull("the widget shows its label", label);
        AppStart.print(home);

        View tile = widget.findViewById(R.id.rl_root);
        org.junit.Assert.assertTrue("the widget's tile can be tapped", AppStart.onScreen(tile));
        tile.performClick();
        // The started intent is read from the application's shadow, where the tile's click leaves
        // it.
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap starts the app", tapped);
        assertEquals(WidgetShadowActivity.class.getName(), tapped.getComponent().getClassName());
        Activity shadow = AppStart.open(tapped);
        // nextStarted waits up to 10 seconds for WidgetShadowActivity to start its target.
        Intent target = AppStart.nextStarted(shadow, 10000);
        assertNotNull(target);
        assertEquals("it goes on to the schedule panel", ScheduleQuickOperationActivity.class.getName(), target.getComponent().getClassName());
        Activity panel = AppStart.open(target);
        // The panel gets up to 10 seconds to show the new-meeting text.
        assertNotNull(AppStart.waitFor(panel, panel.getString(R.string.xinjianhuiyi), false, 10000));
    }
}
