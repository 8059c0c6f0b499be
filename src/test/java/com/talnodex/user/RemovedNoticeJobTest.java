package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPasswordActivity;
import com.talnodex.util.PreferenceHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A colleague whom the administrator removes from the enterprise while her phone is signed in: at
 * the app's next start the account check is answered 8, and the next screen that she opens signs her
 * out to the sign-in screen, which says that the administrator removed her.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemovedNoticeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // the administrator marks Wang Fang as departed on the web console
        StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2").addProperty("stopStatus", "1");
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aRemovedColleaguesPhoneSignsHerOutWithTheNotice() throws Exception {
        AppStart.signInToMain("13900139000", "abc123");
        // Li Ming removes her on his own phone: his card's request (RemovedColleagueJobTest), as his app sends it
        java.net.HttpURLConnection request = (java.net.HttpURLConnection) new java.net.URL(
                StubServer.base() + "rcm/e/e100/user/removeUser.do").openConnection();
        request.setDoOutput(true);
        request.setRequestProperty("uid", "u1");
        request.getOutputStream().write(("userStr=" + java.net.URLEncoder.encode(
                "{\"uid\":\"u2\",\"telPhone\":\"13900139000\"}", "UTF-8")).getBytes("UTF-8"));
        assertTrue(new String(request.getInputStream().readAllBytes(), "UTF-8").contains("\"result\":\"0\""));

        // she starts the app again: the main screen's account check is answered 8 and records the
        // sign-out, which the next screen to resume carries out (the main screen's own resume where
        // the answer comes first, else the settings that she opens)
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppStart.next(AppStart.open(app.getPackageManager().getLaunchIntentForPackage(
                app.getPackageName())), MainFragmentActivity.class, 60000);
        Intent out = null;
        for (long end = System.currentTimeMillis() + 60000; out == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                out = started.getComponent().getClassName().equals(LoginInputPasswordActivity.class.getName()) ? started : out;
            }
            if (out == null && PreferenceHelper.isKickedOut()) {
                out = AppStart.nextStarted(AppStart.openSettings(main), 10000);
            }
        }
        assertNotNull("the removal's sign-out opens the sign-in screen", out);
        assertEquals(LoginInputPasswordActivity.class.getName(), out.getComponent().getClassName());
        Activity login = AppStart.open(out);
        String removed = login.getString(R.string.ninyijingbeiguanliyuanyichuqi);
        Dialog notice = null;
        for (long end = System.currentTimeMillis() + 10000; notice == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Dialog latest = ShadowDialog.getLatestDialog();
            notice = latest != null && latest.isShowing() && AppStart.find(latest.getWindow().getDecorView(), removed) != null ? latest : null;
        }
        assertNotNull("the sign-in screen says the administrator removed her", notice);
        assertEquals("13900139000", ((TextView) login.findViewById(R.id.tv_phone_number)).getText().toString());
        AppStart.print(login);
    }
}
