package com.talnodex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import stubserver.StubServer;

/**
 * Photos taken in a row with the app's own camera for an H5 page: the page asks for two with its
 * text, the user takes them and confirms, and the app marks each with the place, the time, the
 * user and the text, uploads them and hands the page their addresses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ContinuousCameraJobTest.PhoneCamera.class)
public class ContinuousCameraJobTest {

    /**
     * Stand-in for the phone's camera, a device that is not rebuilt: Robolectric's camera, opened
     * with a native handle as a working camera has, whose shot is the JPEG of the scene in front of
     * it (Robolectric's own hands the app no bytes).
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * The JPEG bytes that every shot returns; the test must set them before the first shot,
         * because takePicture reads them. Each shot gets its own copy through clone, so the app
         * cannot change what later shots return.
         */
        static byte[] scene;
        @RealObject
        Camera real;

        /**
         * Opens the camera through Robolectric's shadow, then sets the framework Camera's native
         * context field to a nonzero value and returns the same camera object.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            Camera camera = ShadowCamera.open(cameraId);
            ReflectionHelpers.setField(camera, "mNativeContext", 1L);
            return camera;
        }

        /**
         * Calls only the JPEG callback, at once and on the caller's thread; the shutter and raw
         * callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(scene.clone(), real);
        }
    }

    /**
     * The scene's colour, which is also the reference for the pixel checks below.
     */
    private static final int GREEN = Color.rgb(30, 160, 60);

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void twoPhotosForThePageAreMarkedUploadedAndHandedBack() throws Exception {
        // the phone's back camera, mounted as on most phones, facing a green shelf
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera is mounted at 90 degrees, so a 640 by 480 shot comes out turned to 480
        // by 640, as asserted below.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Bitmap shelf = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shelf.eraseColor(GREEN);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, so pixels come back only close to GREEN; this is why the checks use near
        // rather than equality.
        shelf.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        PhoneCamera.scene = jpeg.toByteArray();
        // The position and street for the stub location, which the mark carries.
        System.setProperty("stub.location.latitude", "39.915");
        System.setProperty("stub.location.longitude", "116.404");
        System.setProperty("stub.location.address", "8 Market Street");

        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Activity plugin = AppStart.open(AppStart.nextStarted(main, 10000));
        WebView page = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(page);
        // Asks for two photos (size), marked (isMark 1), with the text for the mark. The final 1
        // is the callback id whose answer is read back with bridgeAnswer below.
        AppStart.callBridge(page, "JsBridge", "call", "biz.util.continuousUploadImageFromCameraWithText",
                "{\"isMark\":1,\"size\":2,\"text\":\"Shelf 3 restocked\"}", 1);
        Intent shoot = AppStart.nextStarted(plugin, 10000);
        assertEquals(ContinuousCameraActivity.class.getName(), shoot.getComponent().getClassName());
        Activity camera = AppStart.open(shoot);
        // the window shows the preview's surface, on which the app opens the camera
        shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview)).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 960);

        // Each shot advances the counter, first to 1/2 and then to 2/2. The third tap goes past
        // the size of 2 and only brings up the limit toast.
        AppStart.tap(camera, R.id.takephoto);
        assertNotNull(AppStart.waitFor(camera, "1/2", false, 10000));
        AppStart.tap(camera, R.id.takephoto);
        assertNotNull(AppStart.waitFor(camera, "2/2", false, 10000));
        AppStart.tap(camera, R.id.takephoto);
        AppStart.toastShown("已到达拍照上限");
        AppStart.print(camera);
        assertNotNull("done is offered once a photo is taken", AppStart.waitFor(camera, "wancheng", false, 1000));
        AppStart.tap(camera, R.id.complete);
        assertTrue(camera.isFinishing());
        // Robolectric does not deliver activity results between screens itself, so the camera
        // screen's result is passed to the plugin by hand.
        shadowOf(plugin).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        String answer = null;
        // Polls for up to 60 seconds, running the looper each round and sleeping 50 ms, until the
        // page holds the answer for callback 1.
        for (long end = System.currentTimeMillis() + 60000; answer == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
            answer = AppStart.bridgeAnswer(page, 1);
        }
        assertNotNull("the page is answered", answer);
        assertTrue(answer, answer.contains("\"errorCode\":\"\""));
        JsonArray files = StubServer.store().list("e100/attachment:", null);
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            // The answer is JSON, where slashes may come escaped as \/, so they are unescaped
            // before looking for each attachment's path by its id.
            String id = files.get(i).getAsJsonObject().get("id").getAsString();
            assertTrue(answer, answer.replace("\\/", "/").contains("attachment/e100/" + id + "/"));
            assertTrue("named by the user's key", files.get(i).getAsJsonObject().get("fileName").getAsString().startsWith("u1_"));
            // The stored content is Base64 text of the uploaded image bytes.
            byte[] stored = Base64.getDecoder().decode(files.get(i).getAsJsonObject().get("content").getAsString());
            Bitmap photo = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            // turned upright as the camera is mounted
            assertEquals(480, photo.getWidth());
            assertEquals(640, photo.getHeight());
            // Row 100 lies in the top part of the 640-row photo, above the mark, so it keeps the
            // scene colour.
            assertTrue("the shelf is kept above the mark", near(photo.getPixel(240, 100), GREEN));
            // Row 635 is five rows from the bottom edge, inside the strip that the mark darkens.
            assertTrue("a darkened strip at the bottom", !near(photo.getPixel(5, 635), GREEN));
            // More than fifty white pixels in rows 520 to 639 and none in rows 0 to 479 place the
            // text near the bottom.
            assertTrue("with the mark's white text", whitePixels(photo, 520, 640) > 50 && whitePixels(photo, 0, 480) == 0);
        }
    }

    /**
     * Compares the photo with the colour channel by channel, each within 15 either way, and
     * ignores alpha. For example, red 40 against 30 differs by 10 and passes.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
    }

    /**
     * Counts pixels whose red, green and blue all exceed 200, over rows fromY up to but not
     * including toY and across every column. A row outside the bitmap makes getPixel throw.
     */
    private static int whitePixels(Bitmap photo, int fromY, int toY) {
        int count = 0;
        for (int y = fromY; y < toY; y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                int p = photo.getPixel(x, y);
                count += Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200 ? 1 : 0;
            }
        }
        return count;
    }
}
