/*
 * Walks the invite-colleague flow under Robolectric against the stub server, with a fake phone
 * book registered as the contacts provider. It opens the invitation from the chat list's entry and
 * checks the enterprise code and the member-limit dialog. It then invites one person by phone and
 * two from the address book, visits the PC import page, and opens the QR code page to save and
 * share the code. Invitations from both routes land in the store's e100 Invitation list, which the
 * test reads in order. Every sub-page is opened from the same invite activity, which stays current
 * between them.
 */
package com.talnodex.enterprisemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.activity.AddColleagueActionActivity;
import com.talnodex.activity.QRCodeActivity;
import com.talnodex.enterprisemanager.activity.BatchImportEmployeeActivity;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.PhoneContactJobTest;
import com.talnodex.im.phone_contact.invite.PhoneContactImportActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Invite colleagues, from the chat list's invite entry: the enterprise code shown, the warning that
 * the enterprise is near its member limit, an invitation by phone, invitations from the phone's
 * address book, the PC batch import, and the enterprise's QR code saved and shared.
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
        // Registers PhoneContactJobTest's PhoneBook under the contacts authority, so the
        // address-book import reads its people.
        Robolectric.setupContentProvider(PhoneContactJobTest.PhoneBook.class, ContactsContract.AUTHORITY);
        Activity main = AppStart.signInToMain();
        // Waits up to a minute for the bida text and clicks it before looking for the invite
        // entry.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        View entry = AppStart.waitFor(main, main.getString(R.string.yaoqingtongshi), false, 30000);
        assertNotNull("the chat list ends with the invite entry", entry);
        // Climbs from the entry's text to the RecyclerView's direct child, the row view that takes
        // the click.
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent opened = AppStart.nextStarted(main, 10000);
        assertNotNull("the entry opens the invitation", opened);
        assertEquals(InviteColleagueActivity.class.getName(), opened.getComponent().getClassName());
        Activity invite = AppStart.open(opened);
        // The code appears as the qingshuruqiyema text followed by 100100, waited for as one
        // string.
        assertNotNull("the enterprise code to join with", AppStart.waitFor(invite, invite.getString(R.string.qingshuruqiyema) + "100100", false, 10000));

        // three members of the six that the enterprise may have: the app warns of the limit
        for (long end = System.currentTimeMillis() + 20000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            // The warning dialog does not appear at once, so turn is called until a dialog exists
            // or twenty seconds pass.
            AppStart.turn();
        }
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull("the limit is warned of", warning);
        // The qiyerenshujijiangdadaoshangxian_ format is filled with "6" and "3", the limit and
        // the current count of members.
        assertNotNull(AppStart.find(warning.getWindow().getDecorView(), invite.getString(R.string.qiyerenshujijiangdadaoshangxian_, "6", "3")));
        // Cancelling must close the dialog before the page underneath is used.
        warning.findViewById(R.id.btn_cancel_dialog).performClick();
        assertFalse(warning.isShowing());
        AppStart.print(invite);
        // All three ways in must be present as rows; the PC import label is matched as a literal
        // string.
        for (String row : new String[]{invite.getString(R.string.tongxunludaoru), invite.getString(R.string.shoujihaoyaoqing), "PC端批量导入"}) {
            assertNotNull("an enterprise account's row " + row, AppStart.find(invite.getWindow().getDecorView(), row));
        }

        // by phone: the form asks for the name left out, then the colleague is invited
        AppStart.tap(invite, R.id.add_colleague);
        Activity byPhone = AppStart.next(invite, AddColleagueActionActivity.class, 10000);
        // Submitting the empty form opens a dialog asking for the name, which is dismissed before
        // the fields are filled.
        AppStart.tap(byPhone, R.id.top_right_text);
        assertNotNull("the missing name is asked for", AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                byPhone.getString(R.string.qingtianxiezhengquedeyuangongxingming)));
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.type(byPhone, R.id.name, "Sun Yu");
        AppStart.type(byPhone, R.id.tel, "13700137111");
        AppStart.print(byPhone);
        AppStart.tap(byPhone, R.id.top_right_text);
        AppStart.toastShown(byPhone.getString(R.string.yaoqingchenggong));
        assertTrue("the form closes", byPhone.isFinishing());

        // from the phone's address book: the colleague's number is left out, the others are invited
        invite.findViewById(R.id.contact_import).performClick();
        Activity book = AppStart.next(invite, PhoneContactImportActivity.class, 10000);
        assertNotNull("the phone's people are listed", AppStart.waitFor(book, "Zhao Lei", false, 20000));
        java.util.List<String> people = AppStart.texts(book.findViewById(R.id.phone_contact_list));
        // The list is sorted by name, so An Qi comes before Zhao Lei, and it leaves out Wang Fang,
        // the colleague.
        assertTrue("by letter, without the colleague: " + people, people.indexOf("An Qi") < people.indexOf("Zhao Lei") && !people.contains("Wang Fang"));
        for (String name : new String[]{"Zhao Lei", "An Qi"}) {
            // Each person's own invite button is found through their row. After the success toast,
            // the row must show the already-invited mark.
            AppStart.row(AppStart.find(book.getWindow().getDecorView(), name)).findViewById(R.id.tv_invite).performClick();
            AppStart.toastShown(book.getString(R.string.yaoqingchenggong));
            assertTrue(name + " is marked invited", AppStart.onScreen(AppStart.row(AppStart.find(book.getWindow().getDecorView(), name)).findViewById(R.id.tv_already_invited)));
        }
        AppStart.print(book);
        java.util.List<String> invited = new java.util.ArrayList<>();
        // The first number is the one typed on the by-phone form, and the other two come from the
        // phone book. They are compared as an ordered list.
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/user:Invitation", null)) {
            invited.add(e.getAsJsonObject().get("telPhone").getAsString());
        }
        assertEquals("the server keeps the invitations", java.util.Arrays.asList("13700137111", "13500135000", "13600136000"), invited);
        // Finishing the import page leaves the invite page current for the rows that follow.
        book.finish();

        invite.findViewById(R.id.html_batch_import).performClick();
        Activity batch = AppStart.next(invite, BatchImportEmployeeActivity.class, 10000);
        assertNotNull("the PC import is explained", AppStart.waitFor(batch, "PC端批量导入", false, 5000));
        AppStart.tap(batch, R.id.top_left_text);
        assertTrue(batch.isFinishing());

        invite.findViewById(R.id.qr_code).performClick();
        // The QR row is expected to start its intent within three seconds.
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
        // The toast reads the baocunchenggong_ text followed by the saved file's path. Once the
        // prefix is cut off, that file must be non-empty.
        String saved = AppStart.toast();
        assertTrue(saved, saved.startsWith(code.getString(R.string.baocunchenggong_)) && new java.io.File(saved.substring(code.getString(R.string.baocunchenggong_).length())).length() > 0);
        AppStart.tap(code, R.id.share);
        Intent share = AppStart.nextStarted(code, 3000);
        // Sharing goes through a chooser whose title is the qingxuanze string.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(code.getString(R.string.qingxuanze), share.getStringExtra(Intent.EXTRA_TITLE));
    }
}
