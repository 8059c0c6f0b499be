/*
 * Drives the gesture-password flow end to end. After signing in, it opens account and security
 * from settings and turns the gesture switch on. It then draws patterns on the edit screen by
 * dispatching touch events and reopens the security screen to verify the pattern that was set. The
 * helper draw turns grid point numbers into touch coordinates, then runs the main looper so each
 * screen has reacted before the next assertion. The server is started once for the class and
 * stopped after it.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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
 * The gesture password from the personal centre's settings, account and security: set with two
 * matching drawings, then verified, where a wrong drawing is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GestureJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Draws through the numbered points (1 to 9, row by row) of the screen's gesture grid. */
    static void draw(Activity screen, int... points) {
        View grid = screen.findViewById(R.id.gesture_container);
        // Rows use the same cell size as columns, so the grid is taken to be square.
        int cell = grid.getWidth() / 3;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Point 6 gives (6-1)%3 = 2 for the column and (6-1)/3 = 1 for the row; with a
            // 300-pixel grid (cell 100) the touch lands at x = 250, y = 150, the centre of that
            // cell.
            float x = (points[i] - 1) % 3 * cell + cell / 2f;
            float y = (points[i] - 1) / 3 * cell + cell / 2f;
            // The first point presses down and later ones move, 50 ms apart, all with the same
            // down time, so the view sees one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == points.length - 1) {
                // The finger lifts 10 ms after the last move at the same spot, which ends the
                // stroke and lets the screen judge the drawing.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the main thread's posted work, so prompts and finishing caused by the drawing
        // happen before the caller checks them.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gesturePasswordIsSetTwiceAlikeThenVerified() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.account_security_layout).performClick();
        Activity security = AppStart.next(settings, com.talnodex.usercenter.activity.AccountAndSecurityActivity.class, 10000);
        android.widget.CheckBox toggle = security.findViewById(R.id.rb_status);
        assertTrue("the switch says what it turns on", AppStart.onScreen(toggle) && toggle.length() > 0);
        toggle.performClick();
        Activity edit = AppStart.next(security, GestureEditActivity.class, 10000);

        // Three points are below the minimum, so the screen keeps waiting for a first drawing.
        draw(edit, 1, 2, 3);
        assertNotNull("three points are too few", AppStart.waitFor(edit, "最少链接4个点", true, 5000));
        draw(edit, 1, 2, 3, 6);
        assertNotNull(AppStart.waitFor(edit, "请再次绘制解锁图案", true, 5000));
        // The second drawing differs from 1-2-3-6 in its last point and must be refused.
        draw(edit, 1, 2, 3, 5);
        assertNotNull("a different second drawing is refused", AppStart.waitFor(edit, "与上一次绘制不一致", true, 5000));
        AppStart.print(edit);
        // Repeating the first drawing matches it, and the edit screen finishes.
        draw(edit, 1, 2, 3, 6);
        assertTrue("the matching drawing sets the password", edit.isFinishing());

        // The old security screen is closed and reopened from settings, so its switch and rows are
        // built from the newly stored gesture.
        security.finish();
        settings.findViewById(R.id.account_security_layout).performClick();
        security = AppStart.next(settings, com.talnodex.usercenter.activity.AccountAndSecurityActivity.class, 10000);
        AppStart.print(security);
        assertTrue("the gesture is on", ((android.widget.CheckBox) security.findViewById(R.id.rb_status)).isChecked());
        assertNotNull("the change-gesture row", AppStart.find(security.getWindow().getDecorView(), security.getString(R.string.set_gesture_pattern)));
        assertNotNull("the login-password row stays in the window", AppStart.find(security.getWindow().getDecorView(), security.getString(R.string.mima)));
        security.findViewById(R.id.gesture_password).performClick();
        Activity verify = AppStart.next(security, GestureVerifyActivity.class, 10000);
        // The bottom row and 6 differ from the stored 1-2-3-6; the prompt counts the tries left.
        draw(verify, 7, 8, 9, 6);
        assertNotNull("a wrong drawing is refused", AppStart.waitFor(verify, "密码错误,还可以输入4 次", true, 5000));
        AppStart.print(verify);
        draw(verify, 1, 2, 3, 6);
        assertTrue("the set drawing is accepted", verify.isFinishing());
        // Accepting the pattern leads on to the gesture edit screen.
        AppStart.next(verify, GestureEditActivity.class, 10000);
    }
}
