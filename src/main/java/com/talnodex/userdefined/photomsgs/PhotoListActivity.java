/*
 * Lets the user take a photo with the system camera into a chosen file, then rewrites that file as
 * a full-quality JPEG when the camera returns. While the activity lives, it also runs a
 * LocationManager2 client that is started in onCreate and stopped in onDestroy. It keeps the
 * latest reported address, and the other location callbacks do nothing. photoPath links take_photo
 * to onActivityResult and is saved across recreation.
 */
package com.talnodex.userdefined.photomsgs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.entity.Location;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

public class PhotoListActivity extends UserTrackActivity implements View.OnClickListener, LocationCallback {
    private String photoPath;
    private LocationManager2 locator;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // Restores the path chosen before the activity was recreated, for example while the camera
        // app was in front, so onActivityResult can still find the file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        locator = new LocationManager2(this, this);
        // The client is set up with the user's map type before start is called.
        locator.initClient(UserInfo.getUserInfo().getMapType());
        locator.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        if (locator != null) {
            locator.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onLocationChanged(Location loc) {
        // This is overwritten on every fix, so only the latest address is kept.
        address = loc.getAddress();
    }

    @Override
    public void onAddressResolved(Location loc) {

    }

    @Override
    public void onAddressFailed(String result) {

    }

    public void onLocationUpdate(Location loc) {

    }

    @Override
    public void onPoiError(String errorMessage) {

    }

    @Override
    public void onPoiResult(List<PointInfo> pointList) {

    }

    @Override
    public void onLocationError(String errorMessage) {

    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onClick(View v) {
    }

    public void take_photo(View view) {
        if (hasCamera(this)) {
            // A new file name is chosen on each tap, replacing the path from any earlier capture.
            photoPath = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "photoInfo");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the extra that tells the camera app where to write the full-size image
            // instead of returning only a small thumbnail; request code 1 is matched in
            // onActivityResult.
            intent.putExtra("output", Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, 1);
        } else {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.no_camera_found), Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            // The file's existence, not resultCode, decides whether there is a photo to rewrite.
            File photofile = new File(photoPath);
            if (photofile.exists()) {
                // Re-encode the captured photo in place as JPEG
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which the JPEG
                // output cannot hold anyway.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    FileInputStream inputStream = new FileInputStream(photofile);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    // The input is closed before the same file is opened for writing, because
                    // FileOutputStream truncates it.
                    inputStream.close();
                    // A file that cannot be decoded is left as it is.
                    if (bitmap != null) {
                        FileOutputStream outputStream = new FileOutputStream(photofile);
                        try {
                            // Quality 100 keeps as much detail as JPEG allows, and the finally
                            // block closes the output even if compress throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } finally {
                            outputStream.close();
                        }
                    }
                } catch (Exception e) {
                    // Any read, decode or write error is only printed, and the activity carries
                    // on.
                    e.printStackTrace();
                }
            }
        }
    }
}
