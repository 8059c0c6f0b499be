/*
 * Signs in, opens the personal centre tab and drives the service page three times. Each phone row
 * must start a dial intent for its own number and close the page. The online chat row must start
 * the chat activity, with an "address" extra that carries the signed-in user's encoded name and
 * phone. The test then goes from settings to About and its contact page, and checks that tapping
 * the listed number dials it. The server is started once for the class, before any sign-in, and
 * stopped after the last test.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sobot.SobotMainActivity;
import com.talnodex.AppStart;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.about.AboutActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The support pages: the personal centre's service row dials the support lines or opens the online
 * chat with the user's name and phone; About's contact row dials the service numbers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupportPagesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * A dial finishes the service page, so this runs again before each row: every row is tapped on
     * a fresh page opened from main.
     */
    private static Activity openService(Activity main) {
        main.findViewById(R.id.service_manager_rl).performClick();
        return AppStart.next(main, ServiceManagerActivity.class, 30000);
    }

    /**
     * Only the dialer is opened: ACTION_DIAL carries the number, e.g. "tel:4005550101", and the
     * user still has to place the call. Checking isFinishing confirms the page closes right after
     * handing off.
     */
    private static void dials(Activity page, String number) {
        Intent dial = AppStart.nextStarted(page, 5000);
        assertNotNull("the dialer is opened", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        assertTrue("the page closes", page.isFinishing());
    }

    @Test
    public void supportLinesAreDialledAndTheChatKnowsTheUser() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Reads past whatever the tab switch started, so the next read on main sees the service
        // page.
        AppStart.nextStarted(main, 1000);

        Activity service = openService(main);
        AppStart.print(service);
        // Rows are found by their displayed string resource, so the test follows the label rather
        // than a view id.
        AppStart.find(service.getWindow().getDecorView(), service.getString(R.string.kehuzixun)).performClick();
        dials(service, "4005550101");
        service = openService(main);
        AppStart.find(service.getWindow().getDecorView(), service.getString(R.string.lianxikefu)).performClick();
        dials(service, "4005550102");
        service = openService(main);
        AppStart.find(service.getWindow().getDecorView(), service.getString(R.string.zaixiankefu)).performClick();
        Intent chat = AppStart.nextStarted(service, 5000);
        assertEquals(SobotMainActivity.class.getName(), chat.getComponent().getClassName());
        String address = chat.getStringExtra("address");
        UserInfo user = UserInfo.getUserInfo();
        // Uri.encode percent-encodes the name and phone (a space becomes %20), and the check needs
        // the realname, tel and customerFields parts adjacent and in this order.
        assertTrue(address, address.contains("&realname=" + Uri.encode(user.getName()) + "&tel=" + Uri.encode(user.getTelPhone()) + "&customerFields="));

        // The settings row is on main, which stays open under the closed service pages.
        main.findViewById(R.id.settingLayout).performClick();
        Activity settings = AppStart.next(main, com.talnodex.usercenter.activity.PersonalSettingActivity.class, 30000);
        settings.findViewById(R.id.about_us_update).performClick();
        Activity about = AppStart.next(settings, AboutActivity.class, 30000);
        AppStart.find(about.getWindow().getDecorView(), about.getString(R.string.lianxikefu)).performClick();
        Activity contact = AppStart.next(about, ContactCustermServiceActivity.class, 30000);
        AppStart.print(contact);
        // The number is matched by its visible text, so the contact page must show exactly this
        // string.
        AppStart.find(contact.getWindow().getDecorView(), "4000000002").performClick();
        dials(contact, "4000000002");
    }
}
