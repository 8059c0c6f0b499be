/*
 * Seeds a file in the server's attachment store and an order whose attachmentList points at it,
 * then goes from the workbench's order list to the order's detail, its attachments list and the
 * file's download screen. The file's URL is built from the server's base address, the id the store
 * hands back and the file name, so the download screen fetches exactly the seeded bytes. The test
 * ends by reading the file behind the app's view intent and comparing it with the seeded text.
 */
package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.acitivity.FileDownloadDetailActivity;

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
 * An order's attachment, from the order's detail: the attachments list shows it, and its download
 * screen fetches it from the server, then offers to open it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderAttachmentJobTest {

    /**
     * The server is started once for the class; every store, sign-in and screen call below depends
     * on it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theOrdersAttachmentIsDownloadedFromItsDetail() throws Exception {
        // Fixed text, so the downloaded file can be compared with it after UTF-8 decoding; it is
        // 36 bytes long.
        byte[] content = "Signed delivery note for order 9304.".getBytes(StandardCharsets.UTF_8);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "delivery.pdf");
        // The record is JSON, so the bytes are kept as a Base64 string.
        file.addProperty("content", Base64.getEncoder().encodeToString(content));
        // where the stand-in keeps uploaded files (ImApi's attachment/upload)
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        // storeOrder builds the number from the id's last digit: 9304 % 10 = 4 gives
        // DH20261214004, which openOrder looks for below.
        ShipOrderJobTest.storeOrder(9304, "c9302", "Harbour Foods", 14, 34, 4, 2);
        JsonObject order = ShipOrderJobTest.stored("e100/psi:orders", "9304");
        // fileSize is the byte count as a string, here "36".
        order.add("attachmentList", JsonParser.parseString("[{\"fileName\": \"delivery.pdf\", \"filePath\": \""
                + StubServer.base() + "attachment/e100/" + id + "/delivery.pdf\", \"fileSize\": \"" + content.length + "\"}]"));
        StubServer.store().save("e100/psi:orders", order);

        Activity main = AppStart.signInToMain();
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214004");
        // Waits up to 30 s for the attachment count, which shows that the detail has loaded the
        // attachmentList.
        assertNotNull("one attachment", AppStart.waitFor(detail, "1ge", false, 30000));
        AppStart.tap(detail, R.id.tv_order_attachment_top);
        Activity list = AppStart.open(AppStart.nextStarted(detail, 10000));
        AppStart.print(list);
        AppStart.tapRow(AppStart.find(list.getWindow().getDecorView(), "delivery.pdf"));
        Intent opened = AppStart.nextStarted(list, 10000);
        // The row must open the download screen, not some other viewer.
        assertEquals(FileDownloadDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(screen, "delivery.pdf", false, 10000));
        assertNotNull("not downloaded yet", AppStart.waitFor(screen, "xiazai", false, 10000));
        // The first tap on the operate button downloads the file; the wait below checks that the
        // button's label then changes.
        AppStart.tap(screen, R.id.operate);
        assertNotNull("downloaded, it opens", AppStart.waitFor(screen, "dakai", false, 30000));
        AppStart.print(screen);
        // The same button, tapped again, now starts a view intent for the downloaded copy.
        AppStart.tap(screen, R.id.operate);
        Intent view = AppStart.nextStarted(screen, 10000);
        assertTrue(String.valueOf(view), view != null && Intent.ACTION_VIEW.equals(view.getAction()));
        // Reads the file at the intent's data path and compares it with the seeded text.
        assertEquals("the server's file", new String(content, StandardCharsets.UTF_8),
                new String(java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
