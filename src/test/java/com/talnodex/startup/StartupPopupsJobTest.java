/*
 * Signs in a first-time user whose trial enterprise ends in three days, then checks the two
 * screens the main screen starts: the paged guide and the service expiry notice. The stub server's
 * enterprise record is changed before the sign-in, so the account check reads the new status and
 * end time. The main screen is built with Robolectric from the intent the loading screen starts.
 * The two screens it starts are collected by class name, because the server's answer can arrive
 * before or after the guide opens.
 */
package com.talnodex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.activity.GuideMultiPagesActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The main screen's startup popups (HomePopupManager) at a user's first start: the trial guide over
 * the main screen, paged and closed, and the account check, which finds the trial enterprise's
 * service ending in three days and shows the expiry notice with the enterprise's code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartupPopupsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void firstStartShowsTheGuideThenTheServiceEndingSoon() throws Exception {
        JsonObject ent = StubServer.store().enterprise("e100");
        // Status "1" and an end time still ahead describe a trial that is running but ending soon.
        ent.addProperty("entStatus", "1");
        // Three days plus one hour ahead, in milliseconds: 3 × 86,400,000 + 3,600,000 =
        // 262,800,000. The extra hour keeps more than three full days left for the length of the
        // run, which the 3 in the title below expects.
        ent.addProperty("endTime", System.currentTimeMillis() + 3 * 86_400_000L + 3_600_000L);

        Activity login = AppStart.signIn("13800138000", "abc123");
        // The sign-in starts the loading screen. The loading screen in turn starts the main
        // screen, with a longer wait of 120 seconds for its requests.
        Activity loading = AppStart.open(AppStart.nextStarted(login, 60000));
        Intent home = AppStart.nextStarted(loading, 120000);
        assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // opened as Android opens it, with the guide left for the user
        Activity main = Robolectric.buildActivity(MainFragmentActivity.class, home).setup().get();

        // the guide opens at once; the account check's notice when the server answers, which may come first
        java.util.Map<String, Intent> shown = new java.util.HashMap<>();
        // Two started intents are awaited and keyed by class name, so the order they arrive in
        // does not matter. If one class were started twice, the map would hold a single entry and
        // one get() below would return null.
        for (int i = 0; i < 2; i++) {
            Intent next = AppStart.nextStarted(main, 30000);
            assertNotNull("the main screen opens the guide and the expiry notice", next);
            shown.put(next.getComponent().getClassName(), next);
        }
        Activity pages = AppStart.open(shown.get(GuideMultiPagesActivity.class.getName()));
        ViewPager pager = pages.findViewById(R.id.viewpager);
        assertNotNull(AppStart.waitFor(pages, pages.getString(R.string.attendance_welcome_title1), false, 5000));
        // Jumps straight to the last page, index count − 1, because the close button is only
        // checked there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppStart.frame(pages);
        AppStart.print(pages);
        assertNotNull("the last page's button says what it does", AppStart.find(pages.findViewById(R.id.known), pages.getString(R.string.wozhidaole)));
        // Pressing the button on the last page finishes the guide rather than moving to another
        // page.
        pages.findViewById(R.id.known).performClick();
        assertTrue("the guide closes", pages.isFinishing());

        Activity notice = AppStart.open(shown.get(ServerExpireActivity.class.getName()));
        String title = ((TextView) notice.findViewById(R.id.title)).getText().toString();
        // The title joins two strings around the day count. Here the count is 3, derived from the
        // end time set above.
        assertEquals(notice.getString(R.string.fuwuqishengyu_big_) + "3" + notice.getString(R.string.tian), title);
        // The enterprise code is formatted into the notice's text. The notice has up to 5 seconds
        // to show it.
        assertNotNull(AppStart.waitFor(notice, String.format(notice.getString(R.string.nindeqiyedaimawei), "100100"), false, 5000));
        AppStart.print(notice);
        View screen = notice.getWindow().getDecorView();
        for (int word : new int[]{R.string.lianxikefu, R.string.pass, R.string.qujihuo, R.string.tuichu}) {
            assertNotNull("the notice's button " + notice.getString(word), AppStart.find(screen, notice.getString(word)));
        }
        // The enterprise is still active, with status 1 and an end time ahead, so this button must
        // be absent.
        assertNull("dissolving is offered only once the service has ended", AppStart.find(screen, notice.getString(R.string.jiesanqiye)));
        notice.findViewById(R.id.btn_close).performClick();
        assertTrue("the notice closes over the main screen", notice.isFinishing());
    }
}
