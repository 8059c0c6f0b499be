package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.activity.AttendanceLocationActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;

import stubserver.StubServer;

/**
 * Clocking in from outside the work rule's range: the clock screen names the address that the map
 * web service finds for the position and the nearest place that its place search finds, a photo from
 * the camera app is marked and goes with the clock, and so does the note; the server stand-in stores it
 * as an outside clock and the day shows it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OutsideClockJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        System.setProperty("baidu.webapi", StubServer.base() + "baidu/");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOutsideClockInIsStoredWithItsPlaceAndNote() throws Exception {
        // the shift starts after now, so the clock in is not late
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        JsonObject classTime = StubServer.store().enterprise("e100").getAsJsonArray("attendGroups").get(0).getAsJsonObject()
                .getAsJsonObject("clazz").getAsJsonArray("classTimeList").get(0).getAsJsonObject();
        classTime.addProperty("startWorkTime", now.getHour() >= 23 ? "23:59" : now.plusHours(1).toString());
        classTime.addProperty("endWorkTime", "23:59");
        // a customer's place 5 km north of the rule's place (Head office, 300 m), where the user stands
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-north");
        customer.addProperty("name", "North Trading");
        customer.addProperty("latitude", "39.960");
        customer.addProperty("longitude", "116.404");
        customer.addProperty("locDesc", "9 North Road");
        StubServer.store().save("e100/customer:Customer", customer);
        // an office building 70 m on, which the place picker offers
        JsonObject tower = new JsonObject();
        tower.addProperty("code", "c-tower");
        tower.addProperty("name", "North Tower写字楼");
        tower.addProperty("latitude", "39.9605");
        tower.addProperty("longitude", "116.4045");
        tower.addProperty("locDesc", "11 North Road");
        StubServer.store().save("e100/customer:Customer", tower);
        // the phone's camera app
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // the phone reports GCJ-02; the customer's place is stored in WGS-84
        System.setProperty("stub.location.latitude", "39.961406");
        System.setProperty("stub.location.longitude", "116.410250");
        // the device names no street; the clock screen asks the map web service
        System.setProperty("stub.location.address", "Unnamed road");

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View entry = AppStart.waitFor(main, "kaoqin", false, 30000);
        assertNotNull("the home tab offers attendance", entry);
        ((View) entry.getParent()).performClick();
        Activity attendance = AppStart.open(AppStart.nextStarted(main, 10000));
        assertNotNull("out of range", AppStart.waitFor(attendance, "dangqianbuzaikaoqinfanweinei", true, 60000));
        View label = AppStart.waitFor(attendance, "waiqindaka", false, 30000);
        assertNotNull(label);
        ((View) label.getParent()).performClick();
        Intent outside = AppStart.nextStarted(attendance, 10000);
        assertEquals(AttendanceLocationActivity.class.getName(), outside.getComponent().getClassName());
        Activity clock = AppStart.open(outside);
        assertNotNull("the clock screen names the place", AppStart.waitFor(clock, "9 North Road", false, 60000));
        assertNotNull("and the nearest place found", AppStart.waitFor(clock, "North Trading", false, 30000));

        // the user opens the place picker, which lists the places found near the position, and picks the office building
        AppStart.tap(clock, R.id.change_poi);
        Intent pick = AppStart.nextStarted(clock, 10000);
        Activity picker = AppStart.open(pick);
        View offered = AppStart.waitFor(picker, "North Tower写字楼", false, 60000);
        AppStart.print(picker);
        assertNotNull("the picker offers the office building", offered);
        AppStart.tapRow(offered);
        AppStart.turn();
        assertTrue(picker.isFinishing());
        shadowOf(clock).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull("the clock screen names the picked place", AppStart.waitFor(clock, "North Tower写字楼", false, 10000));

        // a photo from the camera app, which the clock screen marks with the time and place
        AppStart.tap(clock, R.id.take_photo_img);
        Intent shoot = AppStart.nextStarted(clock, 10000);
        Activity camera = AppStart.open(shoot);
        Intent capture = AppStart.nextStarted(camera, 10000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(camera.isFinishing());
        shadowOf(clock).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppStart.waitFor(clock, "nothing", false, 5000);
        AppStart.type(clock, R.id.note, "Visiting North Trading");
        AppStart.print(clock);
        AppStart.tap(clock, R.id.sign);
        AppStart.toastShown("打卡成功");
        assertTrue(clock.isFinishing());

        JsonArray clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals(1, clocks.size());
        JsonObject stored = clocks.get(0).getAsJsonObject();
        assertEquals("an outside clock", 1, stored.get("clockLocationType").getAsInt());
        assertEquals("the picked place's address", "11 North Road", stored.get("clockAreaAddress").getAsString());
        assertEquals("Visiting North Trading", stored.get("clockRmk").getAsString());
        assertEquals("the place picked", "North Tower写字楼", stored.get("poiName").getAsString());
        assertTrue("the photo goes with the clock", stored.get("clockPhoto1").getAsString().endsWith(".jpg")
                && stored.get("file0Content").getAsString().length() > 0);
        // Android hands the clock screen's result back to the attendance screen
        shadowOf(attendance).receiveResult(outside, Activity.RESULT_OK, clock.getIntent());
        assertNotNull("the day shows the clock's place", AppStart.waitFor(attendance, "11 North Road", true, 30000));
        assertNotNull("and tags it outside", AppStart.find(attendance.getWindow().getDecorView(), "waiqin"));
        AppStart.print(attendance);
    }
}
