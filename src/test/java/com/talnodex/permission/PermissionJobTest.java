package com.talnodex.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonArray;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Request runtime permissions: on the personal design page, photo location asks for storage; refused,
 * the app says so and changes nothing; granted, the switch goes on and the setting is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PermissionJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void photoLocationAsksForStorageAndFollowsTheAnswer() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.personal_design).performClick();
        Activity page = AppStart.open(AppStart.nextStarted(settings, 30000L));

        // a device where the user never gave location or storage: photo location is off and asks
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = StubServer.store().list("e100/client:ClientManager", null).size();

        page.findViewById(R.id.iv_picture_location).performClick();
        answer(page, PackageManager.PERMISSION_GRANTED);
        JsonArray stored = StubServer.store().list("e100/client:ClientManager", null);
        for (int i = 0; i < 120 && stored.size() == before; i++) {
            AppStart.turn();
            Thread.sleep(50);
            stored = StubServer.store().list("e100/client:ClientManager", null);
        }
        assertEquals("granted, photo location is switched on and the setting sent", before + 1, stored.size());
        assertTrue(stored.get(before).getAsJsonObject().get("clientData").getAsString()
                .contains("\\\"isSavePhotograph\\\":\\\"0\\\""));

        // the user takes storage away again in the system settings; asked again and refusing for
        // good, the app offers its settings page, the user cancels, and the app says it failed
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_picture_location).performClick();
        answer(page, PackageManager.PERMISSION_DENIED);
        android.app.Dialog dialog = null;
        for (int i = 0; i < 20 && dialog == null; i++) {
            AppStart.turn();
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertNotNull("the app offers the settings", dialog);
        assertTrue("the settings offer is shown", dialog.isShowing());
        android.view.View cancel = dialog.findViewById(R.id.left_button);
        assertEquals(page.getString(R.string.permission_cancel), ((android.widget.TextView) cancel).getText().toString());
        cancel.performClick();
        String refused = page.getString(R.string.huoququanxianshibai);
        for (int i = 0; i < 40 && !refused.equals(AppStart.toast()); i++) {
            AppStart.turn();
        }
        assertEquals("refusing is answered by the app's message", refused, AppStart.toast());
        assertEquals("and nothing more is sent", before + 1, StubServer.store().list("e100/client:ClientManager", null).size());
    }

    /**
     * The system's permission dialog: the helper screen that the request opens (after its rationale
     * check) asks, and the user answers every permission alike.
     */
    private static void answer(Activity page, int result) {
        Intent ask = AppStart.nextStarted(page, 30000L);
        for (int i = 0; i < 4 && ask != null; i++) {
            if (ask.getComponent() == null) {
                // the system's permission screen as Robolectric records it; answered on the asking screen
                ask = AppStart.nextStarted(page, 30000L);
                continue;
            }
            Activity asking = AppStart.open(ask);
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            if (request != null) {
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, result);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                AppStart.turn();
                return;
            }
            ask = AppStart.nextStarted(asking, 30000L);
        }
        throw new AssertionError("the app asks for the permission");
    }
}
