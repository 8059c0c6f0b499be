/*
 * Drives the exported splash screen with VIEW intents, the way another app would, after a sign-in,
 * and checks which screen each link path leads to. The stub server is started once before the
 * class's test and stopped after it. Each link goes through link(), which starts the splash
 * screen, and then through next(), which waits up to 30 seconds for the screen the splash starts
 * and fails if none comes. All steps share one signed-in session, so their order matters: the main
 * link expects the messages tab because the earlier bida link showed it last.
 */
package com.talnodex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Links that another app (the CRM, a notice) opens the app with, once the user is signed in: the
 * splash screen routes each path to its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Another app opens the exported splash screen with the link. */
    private static Activity link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The explicit class name delivers the intent straight to the splash screen, while the
        // scheme, path and query stay in the data for the splash screen to route on.
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return AppStart.open(intent);
    }

    private static Intent next(Activity splash) {
        Intent next = AppStart.nextStarted(splash, 30000);
        assertNotNull("the link opens a screen", next);
        return next;
    }

    @Test
    public void eachLinkPathOpensItsScreen() throws Exception {
        Activity main = AppStart.signInToMain();
        // Only the signed-in session is kept. The main screen is closed before any link is
        // followed, so each link has to start its screen itself.
        main.finish();

        Activity splash = link("hqt://open/bida");
        Intent im = next(splash);
        assertEquals(MainFragmentActivity.class.getName(), im.getComponent().getClassName());
        assertEquals("IMFragment", im.getStringExtra("fragmentTag"));
        // The intent is opened so the tag passed in fragmentTag takes effect, and the tab then has
        // to show the text bida within 30 seconds.
        Activity shown = AppStart.open(im);
        assertNotNull("the main screen shows the messages tab", AppStart.waitFor(shown, "bida", false, 30000));
        AppStart.print(shown);

        splash = link("hqt://open/main");
        Intent home = next(splash);
        assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
        shown = AppStart.open(home);
        // The tab is looked up by the same tag the bida link passed as fragmentTag. The main link
        // carries no such extra, so a visible IMFragment here can only be the tab shown last.
        android.support.v4.app.Fragment tab = ((android.support.v4.app.FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("IMFragment");
        assertTrue("the main screen shows the tab last shown, the messages", tab != null && tab.isVisible());
        shown.finish();

        // This telephone differs from the one in the next link, which is checked as the user's
        // own. The splash screen still opens the main screen but answers with a toast instead of
        // the group.
        splash = link("hqt://open/customergroup?groupId=g7&telephone=13900139000");
        assertEquals(MainFragmentActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("another account's link is answered", splash.getString(R.string.hongquanCRMhehongquantongde), AppStart.toast());

        splash = link("hqt://open/customergroup?groupId=g7&telephone=13800138000");
        Intent chat = next(splash);
        assertEquals("the user's own link opens the group's chat", ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id is taken from the link's groupId query parameter, g7.
        assertEquals("g7", chat.getStringExtra("key_chat_id"));

        splash = link("hqt://open/tz");
        assertEquals("the notice link opens the notices (over a restarted main screen)", NoticeActivity.class.getName(),
                next(splash).getComponent().getClassName());
    }
}
