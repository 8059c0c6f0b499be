/*
 * Builds two received file messages the way a sender's client would. Each file's bytes are saved
 * on the stub server as an attachment, and a file body for the chat SDK points its remote URL at
 * that attachment, with no local copy. The test opens Wang Fang's chat, finds both file bubbles,
 * opens the first one's detail, and drives the download and then the open. The viewer intent that
 * is fired must point at a file with the same name and the uploaded bytes.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StubServer;

/** A received file message: its detail downloads the file from the server and then opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileMessageJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A file that Wang Fang's client uploads to the server and sends to this user. */
    private static void receiveFile(String name, String content) throws Exception {
        JsonObject upload = new JsonObject();
        upload.addProperty("fileName", name);
        // The store takes the content as Base64 text; getBytes uses the platform charset, the same
        // one the final check decodes with through new String.
        upload.addProperty("content", Base64.getEncoder().encodeToString(content.getBytes()));
        // save returns the stored record, which carries the id that the download URL needs.
        upload = StubServer.store().save("e100/attachment:", upload);
        // A temp file stands for the copy on the sender's phone, so the body is built from a real
        // file.
        File onHerPhone = new File(Files.createTempDirectory("wangfang").toFile(), name);
        Files.write(onHerPhone.toPath(), content.getBytes());
        EMNormalFileMessageBody body = new EMNormalFileMessageBody(onHerPhone);
        // Clearing the local URL leaves only the remote one, so the receiving side has to download
        // the file.
        body.setLocalUrl(null);
        // The URL is the server base, then attachment/e100/, the attachment's id and the file
        // name, for example base + attachment/e100/<id>/visit-report.docx.
        body.setRemoteUrl(StubServer.base() + "attachment/e100/" + upload.get("id").getAsString() + "/" + name);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.FILE);
        message.addBody(body);
        message.setFrom("u2");
        // Addressed to the signed-in user, so it lands in the conversation with u2.
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(message);
    }

    @Test
    public void aReceivedFileIsDownloadedAndOpened() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        receiveFile("visit-report.docx", "Visited 14 stores, 3 orders");
        // A second file checks that each message gets its own bubble.
        receiveFile("stock.csv", "sku,count\nA1,40\n");
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        // Climbs from the found name to the RecyclerView's direct child, the row that takes the
        // click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        View bubble = AppStart.waitFor(chat, "visit-report.docx", false, 20000);
        assertNotNull("the file shows in the chat", bubble);
        assertNotNull(AppStart.find(chat.getWindow().getDecorView(), "stock.csv"));
        // Climbs to ll_file_container, the bubble view whose click opens the detail.
        while (bubble.getId() != R.id.ll_file_container) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(chat, 20000));
        assertNotNull(AppStart.waitFor(detail, "visit-report.docx", false, 20000));
        // The R.string.xiazai button shows while the file is not yet on the phone; after it is
        // clicked, R.string.dakai is awaited for up to 30 s.
        View download = AppStart.waitFor(detail, detail.getString(R.string.xiazai), false, 20000);
        assertNotNull("the file is not on the phone yet", download);
        download.performClick();
        View open = AppStart.waitFor(detail, detail.getString(R.string.dakai), false, 30000);
        assertNotNull("the download ends in the open button", open);
        AppStart.print(detail);
        open.performClick();
        // Robolectric records the started intent instead of opening a viewer, so the intent's data
        // path gives the downloaded file.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the phone's viewer is asked to open the file", viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        File downloaded = new File(viewer.getData().getPath());
        assertTrue(downloaded.getName(), downloaded.getName().equals("visit-report.docx"));
        assertEquals("Visited 14 stores, 3 orders", new String(Files.readAllBytes(downloaded.toPath())));
    }
}
