/*
 * Walks a notice from the notices screen to the server and back. It fills the send form, adds two
 * album pictures and one file, deletes one picture, picks two receivers in the org tree, and
 * publishes from the preview. The stub server's store is then checked, followed by the list and
 * the detail screens. Screens are started by hand: `AppStart.nextStarted` returns the intent a
 * screen started, `AppStart.open` builds it, and `shadowOf(...).receiveResult` hands a picker's
 * result back to its caller. The steps must therefore follow the order in which the app opens its
 * screens.
 */
package com.talnodex.userdefined.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.filechooser.view.impl.FileChooseActivity;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionHelpActivity;
import com.talnodex.picselect.GalleryPickJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A notice sent from the notices of the workbench: the title and content are required, then the
 * receivers are picked in the org tree, with a picture from the album and a file from the phone; the
 * preview publishes it, the server keeps it with its receivers and files, and the notices list shows
 * it to the user, who is one of them, with the picture and the file in its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendNoticeJobTest {

    /**
     * Starts the stub server once for the class, before any screen talks to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the stub server after the last test of the class.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aNoticeWithTitleContentAndReceiversIsPublishedAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "gonggao");
        // Waits up to 30 s for the notices screen that the workbench entry started from main.
        Activity notices = AppStart.next(main, NoticeActivity.class, 30000);

        AppStart.tap(notices, R.id.top_right_text);
        Activity send = AppStart.next(notices, SendNoticeActivity.class, 10000);
        // Taps send while the title is still empty, so the form refuses and shows the toast named
        // below.
        AppStart.tap(send, R.id.top_right_text);
        AppStart.toastShown("biaotibunengweikong");
        AppStart.type(send, R.id.title_value, "Stocktake on Friday");
        AppStart.type(send, R.id.content_value, "All stores close at 4 pm for the count.");
        // a picture from the album and a file from the phone's documents, on its storage, mounted as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the gallery provider of `GalleryPickJobTest` under the authority "media", so
        // the album's queries read the two photos added next.
        Robolectric.setupContentProvider(GalleryPickJobTest.Gallery.class, "media");
        GalleryPickJobTest.photo("shelf.png", Color.RED);
        GalleryPickJobTest.photo("till.png", Color.BLUE);
        File prices = new File(Environment.getExternalStorageDirectory(), "Documents/prices.pdf");
        // Creates the Documents folder first, since `Files.write` does not create missing parent
        // folders.
        prices.getParentFile().mkdirs();
        Files.write(prices.toPath(), "Tea 4.20, coffee 5.10.".getBytes(StandardCharsets.UTF_8));
        AppStart.tap(send, R.id.select_img);
        // The started intent is kept so the album's result can be paired with it in
        // `receiveResult`.
        Intent pickImage = AppStart.nextStarted(send, 10000);
        Activity album = AppStart.open(pickImage);
        AppStart.nextStarted(album, 1000);
        AppStart.frame(album);
        GridView grid = album.findViewById(R.id.gridGallery);
        // Ticks the multi-select marks on the grid's children at positions 1 and 2.
        grid.getChildAt(1).findViewById(R.id.imgQueueMultiSelected).performClick();
        grid.getChildAt(2).findViewById(R.id.imgQueueMultiSelected).performClick();
        album.findViewById(R.id.commit).performClick();
        // Polls in 250 ms waits, for up to 20 s, until the album is finishing after the commit;
        // only then are its result code and intent final.
        for (long end = System.currentTimeMillis() + 20000; !album.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(album, 250);
        }
        // Robolectric does not deliver one activity's result to another, so the album's result is
        // handed to the send screen here.
        shadowOf(send).receiveResult(pickImage, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        AppStart.tap(send, R.id.select_extra);
        // the storage permission, granted at the start, is checked on the permission screen, which then opens the chooser
        Intent ask = AppStart.nextStarted(send, 10000);
        // The first screen the extra button starts must be the permission screen, not the chooser.
        assertEquals(PermissionHelpActivity.class.getName(), ask.getComponent().getClassName());
        AppStart.open(ask);
        // The chooser's intent is read from the send screen, because the permission screen reports
        // back to it and the send screen starts the chooser.
        Intent pickFile = AppStart.nextStarted(send, 10000);
        assertEquals(FileChooseActivity.class.getName(), pickFile.getComponent().getClassName());
        Activity chooser = AppStart.open(pickFile);
        // Opens the Documents folder row first, then taps the file inside it.
        AppStart.tapRow(AppStart.waitFor(chooser, "Documents", false, 10000));
        AppStart.tapRow(AppStart.waitFor(chooser, "prices.pdf", false, 10000));
        chooser.findViewById(R.id.selected).performClick();
        shadowOf(send).receiveResult(pickFile, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppStart.frame(send);
        // the second picture's delete, tapped twice before the strip is laid out again, removes it once
        View delete = ((RecyclerView) send.findViewById(R.id.img_container)).getChildAt(1).findViewById(R.id.del);
        // The same view is clicked twice with no frame in between; the single image asserted on
        // the server later shows that only one picture went.
        delete.performClick();
        delete.performClick();
        AppStart.frame(send);
        assertTrue("the picture is shown", AppStart.onScreen(((RecyclerView) send.findViewById(R.id.img_container)).getChildAt(0).findViewById(R.id.pic)));
        assertTrue("the file is shown", AppStart.onScreen(AppStart.find(send.getWindow().getDecorView(), "prices.pdf")));
        AppStart.print(send);
        AppStart.tap(send, R.id.top_right_text);
        // The first form's top-right action moves on to the extra screen; tapping it there with no
        // range chosen shows the toast named below.
        Activity extra = AppStart.next(send, SendNoticeExtraActivity.class, 10000);
        AppStart.tap(extra, R.id.top_right_text);
        AppStart.toastShown("qingxuanzefasongfanwei");

        AppStart.tap(extra, R.id.range);
        Intent pick = AppStart.nextStarted(extra, 10000);
        Activity picker = AppStart.open(pick);
        // Rows of the company and then the department are tapped to go down the tree, while people
        // are picked by their check boxes.
        AppStart.row(AppStart.waitFor(picker, "Demo Trading Co.", false, 30000)).performClick();
        AppStart.row(AppStart.waitFor(picker, "Sales", false, 10000)).performClick();
        AppStart.row(AppStart.waitFor(picker, "Wang Fang", false, 10000)).findViewById(R.id.cb_select).performClick();
        AppStart.row(AppStart.waitFor(picker, "Li Ming", false, 10000)).findViewById(R.id.cb_select).performClick();
        // A short wait so the picker settles before it is printed and confirmed.
        AppStart.nextStarted(picker, 500);
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        shadowOf(extra).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two people picked gives the count text "2ren".
        assertEquals("2ren", ((TextView) extra.findViewById(R.id.to_count)).getText().toString());

        AppStart.tap(extra, R.id.top_right_text);
        Activity preview = AppStart.next(extra, NoticePreviewActivity.class, 10000);
        assertNotNull(AppStart.waitFor(preview, "Stocktake on Friday", false, 10000));
        assertNotNull(AppStart.waitFor(preview, "All stores close at 4 pm for the count.", false, 5000));
        AppStart.print(preview);
        AppStart.tap(preview, R.id.top_right_text);
        // Publishing from the preview returns to a notices screen, which is the one whose list is
        // checked below.
        Activity listed = AppStart.next(preview, NoticeActivity.class, 30000);
        AppStart.toastShown("gonggaofabuchenggong");

        // Exactly one notice in the store shows the publish saved it once.
        JsonArray kept = StubServer.store().list("e100/notice:Notice", null);
        assertEquals(1, kept.size());
        JsonObject notice = kept.get(0).getAsJsonObject();
        assertEquals("All stores close at 4 pm for the count.", notice.get("content").getAsString());
        assertEquals("emp1", notice.get("createby").getAsString());
        // Two receivers, one image after the deletion, and the chosen file recorded under its name
        // in "fileDesc".
        assertTrue(notice.getAsJsonArray("receivers").size() == 2);
        assertEquals(1, notice.getAsJsonArray("images").size());
        assertEquals("prices.pdf", notice.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileDesc").getAsString());
        assertNotNull("the list shows the notice", AppStart.waitFor(listed, "Stocktake on Friday", false, 30000));
        AppStart.print(listed);

        // its detail shows the picture and the file that were sent with it; the file opens with what was sent
        AppStart.tapRow(AppStart.waitFor(listed, "Stocktake on Friday", false, 5000));
        // Tapping the listed row opens the notice's detail.
        Activity detail = AppStart.next(listed, NoticeDetailActivity.class, 10000);
        assertNotNull(AppStart.waitFor(detail, "All stores close at 4 pm for the count.", false, 30000));
        View pic = ((RecyclerView) detail.findViewById(R.id.pic_list)).getChildAt(0).findViewById(R.id.pic);
        assertTrue(AppStart.onScreen(pic));
        // The view is drawn into this bitmap each turn until its centre pixel is red, the colour
        // `shelf.png` was made with, or 30 s pass; the assertion after the loop then confirms the
        // kept picture is that one.
        Bitmap shown = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
        for (long end = System.currentTimeMillis() + 30000; shown.getPixel(pic.getWidth() / 2, pic.getHeight() / 2) != Color.RED
                && System.currentTimeMillis() < end; AppStart.turn()) {
            pic.draw(new Canvas(shown));
        }
        assertEquals("the picture that was sent is shown", Color.RED, shown.getPixel(pic.getWidth() / 2, pic.getHeight() / 2));
        View attachment = AppStart.find(detail.getWindow().getDecorView(), "prices.pdf");
        assertTrue(AppStart.onScreen(attachment));
        AppStart.print(detail);
        AppStart.tapRow(attachment);
        // Tapping the attachment opens the file screen, which is expected to start a VIEW intent
        // on the downloaded copy.
        Activity download = AppStart.next(detail, NormalFileActivity.class, 5000);
        Intent opened = AppStart.nextStarted(download, 30000);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The file at the intent's path must hold exactly the bytes written to `prices.pdf`, so
        // the file made it through upload and download intact.
        assertEquals("Tea 4.20, coffee 5.10.", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
