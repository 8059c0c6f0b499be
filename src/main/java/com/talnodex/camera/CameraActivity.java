package com.talnodex.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes one photo with the device's camera app and returns the path of the saved JPEG under
 * "imgfilepath". The caller may give the path to write under the same key; otherwise the photo
 * goes to the app's picture folder. Cancelled when no camera app is there or nothing was taken.
 */
public class CameraActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "imgfilepath";
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (resultCode != RESULT_OK || !(photo instanceof Bitmap)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File file = targetFile();
        try {
            save((Bitmap) photo, file);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The given path; a folder as path gets a new file name inside it. */
    private File targetFile() {
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(path)) {
            File dir = getExternalFilesDir("Pictures");
            return new File(dir != null ? dir : getFilesDir(), name);
        }
        File file = new File(path);
        return file.isDirectory() || path.endsWith(File.separator) ? new File(file, name) : file;
    }

    static void save(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
