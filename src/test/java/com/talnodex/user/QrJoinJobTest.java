/*
 * Reaches the enterprise-code screen as a new phone, then feeds the scanner QR frames built from
 * text. The scan helper opens the scanner, fires the preview surface's callbacks, reads the camera
 * from CameraManager and hands it one YUV frame that holds the code. A non-invitation URL must
 * close the scanner with a toast. Invitations in two URL forms must open the application screen,
 * and the second one is carried through to a stored application in the invitation's department.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.InviteInfo;
import com.talnodex.user.page.joinEnt.ApplyStatusActivity;
import com.talnodex.user.page.joinEnt.CheckPhoneNumberActivity;
import com.talnodex.user.page.joinEnt.InputEntCodeActivity;
import com.talnodex.user.page.joinEnt.RegisterAndApplyJoinEntActivity;
import com.talnodex.user.page.joinEnt.ScanQRCodeActivity;
import com.talnodex.zxing.CameraManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * Joining an enterprise by its QR code: the scanner reads the colleague's invitation from the
 * camera's picture and opens the enterprise's application, which joins the invitation's department;
 * a code that is no invitation is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QrJoinJobTest {
    /**
     * Identifies the applicant; the stored employee record is later found by this number.
     */
    private static final String PHONE = "13500135001";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Shortcut for scanning from the enterprise-code screen through its scan link.
     */
    private static Activity scan(Activity entCode, String text) throws Exception {
        return scan(entCode, R.id.ll_scan_QR_code_link, ScanQRCodeActivity.class, text);
    }

    /**
     * Opens the scanner by the screen's button and shows the camera the code: Android creates the
     * preview's surface, and the camera's next frame (a preview picture, its luminance first) holds
     * the code.
     */
    public static Activity scan(Activity from, int button, Class<?> scannerClass, String text) throws Exception {
        // the device's player plays the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The beep's player gets media info from the provider set just before, so playing it does
        // not fail under Robolectric.
        AppStart.tap(from, button);
        Activity scanner = AppStart.next(from, scannerClass, 10000);
        // Robolectric creates no real preview surface, so each registered callback is given the
        // fake holder by hand. The camera is read only after these callbacks have run.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads CameraManager's private camera field by reflection, so renaming that field breaks
        // this helper.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square the size of the preview's shorter side. For example, a 640 by 480
        // preview gets a 480 by 480 code in the top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // A 4:2:0 YUV frame is width times height luminance bytes plus half as many chroma bytes.
        // For 640 by 480 that is 307200 plus 153600, or 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 128, so the chroma part is neutral. The loop below then overwrites
        // only the luminance part.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules get luminance 16 and everything else 235, the black and white of
                // video-range luma. Pixels outside the square read as white, which leaves a light
                // margin around the code.
                frame[y * size.width + x] = x < side && y < side && code.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        // The frame goes to the preview callback that the scanner registered on this camera.
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    @Test
    public void anInvitationsCodeOpensTheApplicationToItsDepartment() throws Exception {
        AppStart.pointHostsAtServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_join_ent).performClick();
        Activity check = AppStart.next(welcome, CheckPhoneNumberActivity.class, 5000);
        AppStart.type(check, R.id.et_phone_number, PHONE);
        AppStart.type(check, R.id.et_img_verify_code, "5813");
        AppStart.tap(check, R.id.tv_request_verify_code);
        AppStart.toastShown(check.getString(R.string.yanzhengmayifasong_qingchashou));
        AppStart.type(check, R.id.et_verify_code, StubServer.store().verificationCode(PHONE));
        AppStart.tap(check, R.id.bt_next);
        Activity entCode = AppStart.next(check, InputEntCodeActivity.class, 20000);

        // A plain web URL is no invitation, so the scanner must show its cannot-scan toast and
        // finish.
        Activity scanner = scan(entCode, "https://example.org/menu");
        AppStart.toastShown(scanner.getString(R.string.wufacongcierweimazhongsaomiao1));
        assertTrue("a code that is no invitation closes the scanner", scanner.isFinishing());

        // the invitation as the app's own invitation page writes it (InviteInfo.toUrl, indexJD.php)
        scanner = scan(entCode, InviteInfo.toUrl(new InviteInfo("u1", "100100", "Li Ming", "Demo Trading Co.", "d2")));
        AppStart.next(scanner, RegisterAndApplyJoinEntActivity.class, 20000);

        // an invitation in the form the scanner reads (its page, index.php, with the inviter, enterprise and department)
        scanner = scan(entCode, "http://gg." + InviteInfo.TALNODEX_URL + "/h5mobile/app/" + InviteInfo.INDEX_URL
                + "uid=u1&entCode=100100&name=Li Ming&entName=Demo Trading Co.&deptCode=d2");
        Activity apply = AppStart.next(scanner, RegisterAndApplyJoinEntActivity.class, 20000);
        assertNotNull("the invitation's enterprise", AppStart.waitFor(apply, "Demo Trading Co.", false, 20000));
        assertNotNull(AppStart.find(apply.getWindow().getDecorView(), PHONE));
        AppStart.print(apply);
        AppStart.type(apply, R.id.et_name, "Sun Li");
        AppStart.type(apply, R.id.et_user_remark, "Invited by Li Ming");
        AppStart.type(apply, R.id.et_password, "scan2024");
        AppStart.tap(apply, R.id.bt_apply_to_join);
        AppStart.next(apply, ApplyStatusActivity.class, 20000);
        JsonObject applied = null;
        // Keeps the last employee record that matches the phone; the checks below read the name
        // and department from it.
        for (JsonElement e : StubServer.store().enterprise("e100").getAsJsonArray("employees")) {
            if (PHONE.equals(e.getAsJsonObject().get("tel").getAsString())) {
                applied = e.getAsJsonObject();
            }
        }
        assertNotNull("the application is stored", applied);
        assertEquals("Sun Li", applied.get("name").getAsString());
        assertEquals("the invitation's department", "d2", applied.get("deptCode").getAsString());
    }
}
