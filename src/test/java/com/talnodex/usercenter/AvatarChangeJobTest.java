/*
 * Follows the profile's photo row through the photo chooser, a gallery pick, the framing screen
 * and back to the profile. It then waits until both the profile image and the server's record show
 * the picked photo. The gallery's answer is served by a content provider registered under the
 * media authority, which returns one row pointing at a PNG the test writes. Each screen's result
 * is relayed by hand with receiveResult, from the framing screen to the chooser and from the
 * chooser to the profile. On every screen the test checks the photo's green centre with middle.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.SelectPhotoActivity;
import com.talnodex.usercenter.activity.UserEditActivity;
import com.talnodex.userdefined.setting.HeadSettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The head photo changed from the profile: a picture picked in the gallery is framed, saved, uploaded
 * to the server, which serves it as the user's image, and the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AvatarChangeJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The device's media store, as far as the gallery's answer needs it: the picked photo's file. */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        /**
         * The path the provider hands out. It must be set before the provider is queried.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns this one row, whatever the uri, projection or selection: the
            // file path under DATA and orientation "0".
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
            cursor.addRow(new Object[]{photo, "0"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type is fixed to match the PNG the test writes.
            return "image/png";
        }

        /**
         * The pick only reads, so insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /** The colour in the middle of what the view shows. */
    private static int middle(View view) {
        // Draws the view into an offscreen bitmap of its current size and reads the centre pixel.
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. For example, a 300×300 view is read at pixel (150, 150).
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void thePickedPhotoIsUploadedAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Drains whatever the tab click started.
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.person_Layout).performClick();
        Activity profile = AppStart.next(main, UserEditActivity.class, 20000);

        AppStart.tap(profile, R.id.info_self_person_rl);
        // choose is kept so the chooser's final result can be delivered to the profile at the end.
        Intent choose = AppStart.nextStarted(profile, 10000);
        Activity select = AppStart.open(choose);
        assertEquals(SelectPhotoActivity.class, select.getClass());
        assertNotNull(AppStart.find(select.getWindow().getDecorView(), select.getString(R.string.xiangce)));
        AppStart.tap(select, R.id.btn_pick_photo);
        Intent gallery = AppStart.nextStarted(select, 10000);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // the gallery left without a choice: the screen stays, nothing opens
        shadowOf(select).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        // Within 500 ms nothing may start after the cancelled pick.
        assertNull(AppStart.nextStarted(select, 500));

        // the gallery's answer: a photo on the device, a green square on white
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // On this 600×600 white picture only the clipped square from 150 to 450 turns green, so
        // the centre pixel (300, 300) is green. A centre read on any screen therefore tells
        // whether this file reached it.
        photo.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(150, 150, 450, 450);
        canvas.drawColor(Color.GREEN);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        // The pictures directory may not exist yet, so it is created before the file is written.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second pick starts a fresh gallery intent, and the OK result must be delivered
        // against that one.
        AppStart.tap(select, R.id.btn_pick_photo);
        gallery = AppStart.nextStarted(select, 10000);
        // the gallery answers with the photo's entry in the device's media store, which knows its file
        Uri entry = Uri.parse("content://media/external/images/media/7");
        // The path is set before the provider is registered, so its query answer names the file
        // just written.
        MediaStoreOfTheDevice.photo = picture.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(entry));
        Intent frameIt = AppStart.nextStarted(select, 10000);
        Activity head = AppStart.open(frameIt);
        assertEquals(HeadSettingActivity.class, head.getClass());
        AppStart.frame(head);
        AppStart.print(head);
        ImageView framed = head.findViewById(R.id.header_imageview);
        assertTrue("the picked photo is shown to frame", AppStart.onScreen(framed));
        // A green centre shows that the picked file, read through the provider's path, is what the
        // framing view displays.
        assertEquals(Color.GREEN, middle(framed));
        // the first draw after a measure shows the photo undimmed in the band of the frame
        View crop = (View) framed.getParent();
        head.findViewById(R.id.rect_view).requestLayout();
        // Exact specs at the view's current size re-measure it without resizing, so middle reads
        // the same point as before.
        crop.measure(View.MeasureSpec.makeMeasureSpec(crop.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(crop.getHeight(), View.MeasureSpec.EXACTLY));
        assertEquals(Color.GREEN, middle(crop));

        AppStart.tap(head, R.id.top_right_btn);
        assertTrue(head.isFinishing());
        // The result's cutPic extra names the saved file. length() is 0 for a missing file, so a
        // positive length shows it was written.
        String cut = shadowOf(head).getResultIntent().getStringExtra("cutPic");
        assertTrue("the framed photo is saved", new File(cut).length() > 0);
        // Each screen's result goes to the screen that started it, with the same intent that
        // started it. The framing screen's result goes to the chooser, which must then finish.
        shadowOf(select).receiveResult(frameIt, shadowOf(head).getResultCode(), shadowOf(head).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(profile).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ImageView avatar = profile.findViewById(R.id.info_photo_image);
        // Polls for up to 30 s, turning the app and sleeping 100 ms a round, and stops as soon as
        // the avatar's centre is green. The assertion below fails if it never turns green.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && middle(avatar) != Color.GREEN) {
            AppStart.turn();
            Thread.sleep(100);
        }
        AppStart.print(profile);
        assertEquals("the profile shows the uploaded photo", Color.GREEN, middle(avatar));
        String image = StubServer.store().employee(StubServer.store().enterprise("e100"), "emp1").get("image").getAsString();
        // The server's image ending with the framed file's name ties the stored image to the file
        // that was uploaded.
        assertTrue("the server keeps it as the user's image: " + image, image.endsWith(new File(cut).getName()));
    }
}
