/*
 * Saves two notices, a received one with a picture and an attachment and one sent by the user,
 * then signs in and opens the notices list from the workbench. The test opens the received notice
 * and checks its texts, the server's read mark, the picture viewer, the attachment's download and
 * reopen, and that its menu hides revoke. It then opens the user's own notice, checks the read
 * figures and the readers list, and revokes it from the menu. The notices list is closed and
 * opened again at the end so that the revoke is checked against a fresh load.
 */
package com.talnodex.userdefined.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * A notice opened from the notices list: a received one shows its title, sender, time and content,
 * its picture (opened in the viewer) and attachment (downloaded, then opened), and the server keeps
 * it read; the user's own shows how many receivers have read it, and who, and
 * only the user's own may be revoked, which takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /**
     * receivers is spliced into the JSON text as is, so callers pass an array literal; createon is
     * stored as a number of epoch millis.
     */
    private static void notice(String id, String title, String content, String sender, String receivers, int hoursAgo) {
        JsonObject notice = JsonParser.parseString("{\"receivers\": " + receivers + "}").getAsJsonObject();
        notice.addProperty("noticeId", id);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("createby", sender);
        notice.addProperty("createon", System.currentTimeMillis() - hoursAgo * 3_600_000L);
        StubServer.store().save("e100/notice:Notice", notice);
    }

    /**
     * Linear search of the stored notices by noticeId, returning the first match or null when none
     * matches.
     */
    private static JsonObject stored(String id) {
        for (com.google.gson.JsonElement e : StubServer.store().list("e100/notice:Notice", null)) {
            if (id.equals(e.getAsJsonObject().get("noticeId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A file kept where the stand-in keeps uploads (ImApi's attachment/upload), as {filePath: its address, fileDesc: its name}. */
    private static JsonObject file(String name, String content) {
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        file.addProperty("content", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        // The id the store assigns builds the address attachment/e100/<id>/<name> under the
        // server's base, which the notice then carries as filePath.
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        JsonObject shown = new JsonObject();
        shown.addProperty("filePath", StubServer.base() + "attachment/e100/" + id + "/" + name);
        shown.addProperty("fileDesc", name);
        return shown;
    }

    @Test
    public void aReceivedNoticeIsReadAndTheUsersOwnShowsItsReaders() throws Exception {
        notice("n1", "Price list for December", "New prices apply from the 1st.", "emp2", "[\"u1\", \"u3\"]", 1);
        JsonObject n1 = stored("n1");
        JsonObject photo = file("shelf.png", "not really a picture");
        // The photo object's JSON text wrapped in brackets gives a one-element images array.
        n1.add("images", JsonParser.parseString("[" + photo + "]"));
        n1.add("attachments", JsonParser.parseString("[" + file("prices.pdf", "Tea 4.20, coffee 5.10.") + "]"));
        // The extended n1 is written back before sign-in so the detail finds its picture and
        // attachment.
        StubServer.store().save("e100/notice:Notice", n1);
        // n2 is sent by emp1 to u1 and u2; it is the notice whose read figures and revoke the
        // second half checks.
        notice("n2", "Stocktake on Friday", "All stores close at 4 pm.", "emp1", "[\"u1\", \"u2\"]", 2);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "gonggao");
        Activity notices = AppStart.next(main, NoticeActivity.class, 30000);

        AppStart.tapRow(AppStart.waitFor(notices, "Price list for December", false, 30000));
        Activity received = AppStart.next(notices, NoticeDetailActivity.class, 10000);
        assertNotNull(AppStart.waitFor(received, "New prices apply from the 1st.", false, 30000));
        View decor = received.getWindow().getDecorView();
        assertNotNull(AppStart.find(decor, "Price list for December"));
        assertNotNull("the sender", AppStart.find(decor, "Wang Fang", true));
        assertNull("only the sender sees who read it", AppStart.find(decor, "renyidu", true));
        // Opening the received detail is expected to leave u1, and only u1, in n1's read array on
        // the server.
        assertEquals("[\"u1\"]", stored("n1").get("read").toString());
        AppStart.print(received);
        // its picture opens the picture viewer; its attachment is downloaded, then opened
        View picture = ((RecyclerView) received.findViewById(R.id.pic_list)).getChildAt(0).findViewById(R.id.pic);
        assertTrue(AppStart.onScreen(picture));
        picture.performClick();
        Intent viewer = AppStart.nextStarted(received, 5000);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the picture's own filePath as its first image URL.
        assertEquals(photo.get("filePath").getAsString(), viewer.getStringArrayExtra("image_urls")[0]);
        View attachment = AppStart.find(decor, "prices.pdf");
        assertTrue(AppStart.onScreen(attachment));
        AppStart.tapRow(attachment);
        Intent download = AppStart.nextStarted(received, 5000);
        assertEquals(NormalFileActivity.class.getName(), download.getComponent().getClassName());
        // Running the download screen's intent must end in a VIEW intent whose data path is a
        // local file holding the attachment's decoded text.
        Intent opened = AppStart.nextStarted(AppStart.open(download), 30000);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("Tea 4.20, coffee 5.10.", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath()), StandardCharsets.UTF_8));
        AppStart.tapRow(attachment);
        // A second tap on the downloaded attachment goes straight to VIEW without the download
        // screen.
        assertEquals("once there, it opens at once", Intent.ACTION_VIEW, AppStart.nextStarted(received, 5000).getAction());
        AppStart.tap(received, R.id.top_right_text);
        AppStart.turn();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.onScreen(menu.findViewById(R.id.cancel)));
        // n1 was sent by emp2, so the menu keeps cancel and hides revoke.
        assertFalse("only its sender may revoke it", AppStart.onScreen(menu.findViewById(R.id.revoke)));
        menu.findViewById(R.id.cancel).performClick();

        AppStart.tapRow(AppStart.waitFor(notices, "Stocktake on Friday", false, 5000));
        Activity own = AppStart.next(notices, NoticeDetailActivity.class, 10000);
        assertNotNull(AppStart.waitFor(own, "All stores close at 4 pm.", false, 30000));
        assertNotNull("the user read it, Wang Fang not yet", AppStart.waitFor(own, "1renyidu | 1renweidu", false, 5000));
        AppStart.print(own);
        AppStart.tap(own, R.id.status);
        Activity readers = AppStart.next(own, NoticeConfrimActivity.class, 10000);
        assertNotNull(AppStart.waitFor(readers, "Wang Fang", false, 10000));
        // The readers list must hold exactly these four texts in this order, each name followed by
        // its entry.
        assertEquals(java.util.Arrays.asList("Li Ming", "yidu", "Wang Fang", "weidu"),
                AppStart.texts(readers.findViewById(R.id.listview)));
        AppStart.print(readers);

        // the sender revokes it from its detail's menu; the notices list, opened again, leaves it out
        readers.finish();
        AppStart.tap(own, R.id.top_right_text);
        AppStart.turn();
        View revoke = ShadowDialog.getLatestDialog().findViewById(R.id.revoke);
        assertTrue("the sender may revoke it", AppStart.onScreen(revoke));
        revoke.performClick();
        AppStart.toastShown("chexiaochenggong");
        assertTrue(own.isFinishing());
        // After the revoke the stored n2 carries actionType "3", read here as a string.
        assertEquals("3", stored("n2").get("actionType").getAsString());
        // Finishing the list and opening it again from the workbench makes it load anew, where n2
        // must be absent while n1 stays.
        notices.finish();
        AppStart.openWorkbenchEntry(main, "gonggao");
        Activity again = AppStart.next(main, NoticeActivity.class, 30000);
        assertNotNull(AppStart.waitFor(again, "Price list for December", false, 30000));
        assertNull("revoked", AppStart.find(again.getWindow().getDecorView(), "Stocktake on Friday"));
        AppStart.print(again);
    }
}
