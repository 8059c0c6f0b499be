/*
 * Checks that pictures picked from the gallery are sent as two image messages in a chat. The
 * Gallery provider serves rows from the static ROWS list, which photo() fills as it writes each
 * PNG file, so the picker lists what the test put on the phone. The test signs in, opens a chat
 * and its picker, ticks two cells, previews and confirms. It passes each result back by hand,
 * first from the preview to the picker and then from the picker to the chat. It then polls the
 * chat's conversation and the stub server's uploads until both pictures are there.
 */
package com.talnodex.picselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked from the gallery in a chat: the picker lists the device's pictures, two are
 * ticked and previewed, and the chat sends them as two image messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryPickJobTest {

    /** The device's media store: the pictures that the test puts on the phone, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Each entry's values follow the column order that query builds: path, display name, date
         * added, MIME type, size and id.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow fills columns by position, so this column list must keep the
            // same order as each ROWS entry.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID});
            // Walking backwards gives newest first: after red, green and blue are added, the
            // cursor yields blue, green, red. The projection, selection and sort order are
            // ignored.
            for (int i = ROWS.size() - 1; i >= 0; i--) {
                cursor.addRow(ROWS.get(i));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as PNG, matching the only format photo() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is inserted, deleted or updated; only query has an effect.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A photo taken on the phone: a picture of one colour, in the camera folder. */
    public static String photo(String name, int colour) throws Exception {
        // The file goes in a Camera folder under the public DCIM directory of the test's external
        // storage.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 64 by 48 ARGB bitmap filled with one colour; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row fields come from the list's size before this add: the third photo gets index 2, so a
        // date added two above the base and id 3. Later photos therefore sort as newer, and the
        // size is read after the stream has closed.
        Gallery.ROWS.add(new Object[]{file.getAbsolutePath(), name, 1700000000L + Gallery.ROWS.size(), "image/png", file.length(), Gallery.ROWS.size() + 1});
        // The absolute path is returned so it can be matched against the local paths of the sent
        // messages.
        return file.getAbsolutePath();
    }

    static View cell(GridView grid, int position) {
        // GridView children cover only the visible cells, so the first visible position is
        // subtracted; when it is 0, the position is the child index.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Signs in and opens the chat with Wang Fang from the IM tab's conversation list. */
    static Activity openChat() {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // The incoming message from u2 creates the conversation whose row is awaited next.
        AppStart.receive("u2", "Send me the shelf photos");
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        // The matched view is a text label; climbing to the RecyclerView's direct child reaches
        // the row item that takes the click.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent the main screen started is launched as the chat activity.
        return AppStart.open(AppStart.nextStarted(main, 20000));
    }

    /** The chat's more panel, then its album entry: the picture picker that it starts. */
    static Intent openPicker(Activity chat) {
        chat.findViewById(R.id.more_input_mode).performClick();
        View album = AppStart.waitFor(chat, "zhaopian", false, 10000);
        assertNotNull("the more panel offers the album", album);
        // Climbs from the matched label to the nearest ancestor that has a click listener.
        while (!album.hasOnClickListeners()) {
            album = (View) album.getParent();
        }
        album.performClick();
        // This exact intent is kept so the picker's result can later be delivered to the chat with
        // receiveResult.
        Intent pick = AppStart.nextStarted(chat, 10000);
        assertNotNull("the album opens the picture picker", pick);
        return pick;
    }

    @Test
    public void twoPicturesPickedAndPreviewedAreSentInTheChat() throws Exception {
        // The provider is registered under the authority "media", so MediaStore image queries
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Added red, green, blue, the grid shows blue, green, red, so cells 0 and 2 are blue and
        // red, the two paths checked at the end.
        String red = photo("red.png", Color.RED);
        photo("green.png", Color.GREEN);
        String blue = photo("blue.png", Color.BLUE);

        Activity chat = openChat();
        Intent pick = openPicker(chat);
        Activity picker = AppStart.open(pick);
        AppStart.nextStarted(picker, 1000);
        GridView grid = picker.findViewById(R.id.gridGallery);
        // Lays out the picker so the grid has child views to count.
        AppStart.frame(picker);
        // Counts laid-out cells only, so all three must fit on the screen.
        assertEquals("the phone's three pictures are shown", 3, grid.getChildCount());
        assertFalse("nothing picked, nothing to send", picker.findViewById(R.id.commit).isEnabled());

        ((CheckBox) cell(grid, 0).findViewById(R.id.imgQueueMultiSelected)).performClick();
        ((CheckBox) cell(grid, 2).findViewById(R.id.imgQueueMultiSelected)).performClick();
        AppStart.nextStarted(picker, 500);
        assertNotNull("two are picked", AppStart.find(picker.getWindow().getDecorView(), picker.getString(R.string.send_with_size, 2)));
        AppStart.print(picker);

        picker.findViewById(R.id.preview).performClick();
        Intent previewIntent = AppStart.nextStarted(picker, 5000);
        Activity preview = AppStart.open(previewIntent);
        assertNotNull("the preview shows the first of the two", AppStart.waitFor(preview, "1/2", false, 5000));
        AppStart.print(preview);
        AppStart.find(preview.getWindow().getDecorView(), "queding").performClick();
        assertTrue(preview.isFinishing());
        // Robolectric does not pass results between activities by itself: the preview's result
        // goes to the picker first, which then finishes, and only after that can the picker's
        // result go to the chat.
        shadowOf(picker).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        List<String> sent = new ArrayList<>();
        String uploads = "";
        // Stops once two sent image messages are found and the upload listing holds ".png" at
        // least twice, or after 20 seconds; (?s) lets the dots match across line breaks.
        for (long end = System.currentTimeMillis() + 20000; (sent.size() < 2 || !uploads.matches("(?s).*\\.png.*\\.png.*"))
                && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(chat, 250);
            // Cleared on every pass so that each message is counted once.
            sent.clear();
            for (EMMessage message : EMClient.getInstance().chatManager().getConversation("u2").getAllMessages()) {
                // Keeps only outgoing messages that the resolver matches to type "2".
                if (message.direct() == EMMessage.Direct.SEND && MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
                    sent.add(ImageMessageModel.getInstance().getLocalPath(message));
                }
            }
            uploads = StubServer.store().list("e100/attachment:", null).toString();
        }
        // For a listing like "[a.png, b.png]", splitting on ".png" gives "[a", ", b" and "]", so 3
        // pieces and 2 files; the closing bracket keeps split from dropping a trailing empty
        // piece.
        assertEquals("the server keeps both pictures: " + uploads, 2, uploads.split("\\.png").length - 1);
        // The size check also shows that the green picture, which was not ticked, was not sent.
        assertTrue("both pictures are sent to Wang Fang: " + sent, sent.contains(red) && sent.contains(blue) && sent.size() == 2);
        AppStart.frame(chat);
        List<View> shown = new ArrayList<>();
        collect(chat.getWindow().getDecorView(), shown);
        assertEquals("the chat shows the two pictures", 2, shown.size());
        AppStart.print(chat);
    }

    private static void collect(View view, List<View> images) {
        // Only views with the image id that are on screen are counted, so off-screen message cells
        // are left out.
        if (view.getId() == R.id.image && AppStart.onScreen(view)) {
            images.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
