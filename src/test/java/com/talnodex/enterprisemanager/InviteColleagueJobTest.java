package com.talnodex.enterprisemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.activity.QRCodeActivity;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Invite colleagues, from the chat list's invite entry: the enterprise code shown, the warning that
 * the enterprise is near its member limit, an SMS invite written for the user's enterprise, and the
 * enterprise's QR code saved and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InviteColleagueJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theInviteCarriesTheEnterpriseCodeAndTheLimitIsWarnedOf() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        View entry = AppStart.waitFor(main, main.getString(R.string.yaoqingtongshi), false, 30000);
        assertNotNull("the chat list ends with the invite entry", entry);
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the entry opens the invitation", opened);
        assertEquals(InviteColleagueActivity.class.getName(), opened.getComponent().getClassName());
        Activity invite = AppStart.open(opened);
        assertNotNull("the enterprise code to join with", AppStart.waitFor(invite, invite.getString(R.string.qingshuruqiyema) + "100100", false, 10000));

        // three members of the six that the enterprise may have: the app warns of the limit
        for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("the limit is warned of", warning);
        assertNotNull(AppStart.find(warning.getWindow().getDecorView(), invite.getString(R.string.qiyerenshujijiangdadaoshangxian_, "6", "3")));
        warning.findViewById(R.id.btn_cancel_dialog).performClick();
        assertFalse(warning.isShowing());
        AppStart.print(invite);

        invite.findViewById(R.id.contact_import).performClick();
        Intent sms = AppStart.nextStarted(invite, 3000);
        assertNotNull("the SMS invite opens the messages app", sms);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("Li Ming" + invite.getString(R.string.yaoqingninjiaru_) + "Demo Trading Co."));
        assertTrue(body, body.contains("100100"));

        invite.findViewById(R.id.qr_code).performClick();
        Intent qr = AppStart.nextStarted(invite, 3000);
        assertNotNull("the QR code row opens the enterprise's code", qr);
        assertEquals(QRCodeActivity.class.getName(), qr.getComponent().getClassName());

        // the enterprise's code with its name, saved as a picture and shared
        Activity code = AppStart.open(qr);
        AppStart.frame(code);
        AppStart.print(code);
        assertTrue("the code is shown", AppStart.onScreen(code.findViewById(R.id.iv_qr)));
        assertNotNull("under the enterprise's name", AppStart.find(code.getWindow().getDecorView(), "Demo Trading Co."));
        AppStart.tap(code, R.id.save);
        String saved = AppStart.toast();
        assertTrue(saved, saved.startsWith(code.getString(R.string.baocunchenggong_)) && new java.io.File(saved.substring(code.getString(R.string.baocunchenggong_).length())).length() > 0);
        AppStart.tap(code, R.id.share);
        Intent share = AppStart.nextStarted(code, 3000);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(code.getString(R.string.qingxuanze), share.getStringExtra(Intent.EXTRA_TITLE));
    }
}
