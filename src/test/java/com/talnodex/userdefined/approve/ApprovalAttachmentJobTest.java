/*
 * Stores an approval and an uploaded file on the server, signs in, and opens the approval's detail
 * from the approvals list. It then calls the page's JsBridge with biz.util.openDownload for that
 * file. It checks that FileAttachDetailActivity opens with the file's name and offers xiazai, and
 * that it offers dakai after the tap. Going back, the file screen's result is handed to the detail
 * by hand, and the bridge's answer to call 7 must report result 1.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.view.acitivity.FileAttachDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

/**
 * An attachment of an approval: the detail's page asks the app to open it; the file screen shows
 * its name and size, downloads it from the server and offers to open it; back on the page, the app
 * tells the page that the file is there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalAttachmentJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theApprovalsAttachmentIsDownloadedAndThePageToldItIsThere() throws Exception {
        // Seeds approval a1 with ApprovalsJobTest's helper, naming Wang Fang and Li Ming, so the
        // list below has a row for it.
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        byte[] content = "Doctor's note: two days' rest.".getBytes(StandardCharsets.UTF_8);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "note.pdf");
        // The file's bytes are kept Base64-encoded in the store's JSON record.
        file.addProperty("content", Base64.getEncoder().encodeToString(content));
        // where the stand-in keeps uploaded files (ImApi's attachment/upload)
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        // The download address joins the server's base, the attachment path, the enterprise, the
        // generated id and the file name.
        String url = StubServer.base() + "attachment/e100/" + id + "/note.pdf";

        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));
        Activity detail = AppStart.open(AppStart.clickRow(approvals, "Wang FandeLeave"));
        assertNotNull(AppStart.waitFor(detail, "Wang FangdeLeave", false, 30000));
        WebView page = AppStart.first(detail.getWindow().getDecorView(), WebView.class);
        // Waits for the page to finish loading before the bridge is called.
        AppStart.pageLoaded(page);

        // fileSize is the note's real byte count, 30 for this ASCII text; 7 is the call's id, used
        // below to find its answer.
        AppStart.callBridge(page, "JsBridge", "call", "biz.util.openDownload", "{\"params\": {\"fileInfo\": {\"md5\": \"m5note\","
                + " \"fileName\": \"note.pdf\", \"fileUrl\": \"" + url + "\", \"fileSize\": " + content.length + "}}}", 7);
        Intent opened = AppStart.nextStarted(detail, 10000);
        assertEquals(FileAttachDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(screen, "note.pdf", false, 10000));
        assertNotNull("not downloaded yet", AppStart.waitFor(screen, "xiazai", false, 10000));
        // Before the tap the screen offers xiazai; once the download is done it offers dakai.
        AppStart.tap(screen, R.id.operate);
        assertNotNull("downloaded, it opens", AppStart.waitFor(screen, "dakai", false, 30000));
        AppStart.print(screen);

        // Back finishes the file screen with its result; turn lets that run.
        screen.onBackPressed();
        AppStart.turn();
        // Robolectric does not pass a finished activity's result back by itself, so the screen's
        // code and intent are handed to the detail for the intent that opened it.
        shadowOf(detail).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppStart.turn();
        // The answer that the page got for call 7, or null if there is none.
        String answer = AppStart.bridgeAnswer(page, 7);
        // "result":"1" in the answer is what tells the page that the file is there.
        assertTrue(answer, answer != null && answer.contains("\"result\":\"1\""));
    }
}
