/*
 * Shows a picked photo in either a rectangular or a circular crop view, chosen by the
 * SETTING_HEADER extra, and returns the cropped result to the calling screen as a saved JPEG path.
 * The image comes from a content URI, resolved through the media store with its stored rotation
 * applied, or else from a plain file path. onSyncPrepare runs from onCreate and relies on initView
 * having already found the four crop views. rectMode, set once in onSyncPrepare, decides which
 * view pair is shown, which one gets the image and which one getMapType2 later reads the crop
 * from.
 */
package com.talnodex.userdefined.setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.widget.CirleView;
import com.talnodex.userdefined.setting.widget.HeaderCircleView;
import com.talnodex.userdefined.setting.widget.HeaderView;
import com.talnodex.userdefined.setting.widget.RectView;
import com.talnodex.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Function: 自定义头像裁剪页面
 */
public class HeadSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the HAS_RETURN_VALUE extra, defaulting to false, and not consulted again in this
     * class.
     */
    private boolean hasReturnValue;

    private CirleView circleView;
    private RectView rectView;
    private HeaderCircleView headerCircleView;
    private HeaderView headerView;

    /**
     * True only for HEADER_RECT; any other or absent SETTING_HEADER value leaves it false, so the
     * image still goes to the circle view even though no view was made visible.
     */
    private boolean rectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.onSyncPrepare();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The rect overlay is redrawn on each focus gain, even in circle mode where it stays
            // hidden.
            rectView.postInvalidate();
        }
    }

    @Override
    public void onSyncPrepare() {
        Intent intent = getIntent();
        String intentStr = intent.getStringExtra("SETTING_HEADER");

        hasReturnValue = intent.getBooleanExtra("HAS_RETURN_VALUE", false);

        if ("HEADER_RECT".equals(intentStr)) {
            rectMode = true;
            headerView.setVisibility(View.VISIBLE);
            rectView.setVisibility(View.VISIBLE);
        } else if ("HEADER_CIRCLE".equals(intentStr)) {
            rectMode = false;
            headerCircleView.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.VISIBLE);
        }

        // A URI extra takes priority, and a path extra is read only when no URI extra is present.
        if (intent.hasExtra("INTENT_PIC_URI")) {
            String uriStr = intent.getStringExtra("INTENT_PIC_URI");
            // Any exception from resolving or decoding the URI is printed and the crop view is
            // simply left without an image.
            try {
                Bitmap bitmap = loadBitmapFromUri(Uri.parse(uriStr));
                if (rectMode) {
                    headerView.setImageBitmap(bitmap);
                } else {
                    headerCircleView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String picPath = intent.getStringExtra("INTENT_PIC_PATH");
            if (rectMode) {
                headerView.setImageBitmap(BitmapFactory.decodeFile(picPath));
            } else {
                headerCircleView.setImageBitmap(BitmapFactory.decodeFile(picPath));
            }
        }

    }

    @Override
    public void initView() {
        TextView backTextView = (TextView) findViewById(R.id.top_activity_call_back);
        TextView topbarTitleTextView = (TextView) findViewById(R.id.top_activity_name);
        TextView topbarConfirmTextView = (TextView) findViewById(R.id.top_right_btn);

        topbarConfirmTextView.setOnClickListener(this);
        topbarConfirmTextView.requestFocus();
        backTextView.setOnClickListener(this);
        backTextView.setText(getResources().getString(R.string.setting_photo_dissmiss));
        topbarTitleTextView.setText(getResources().getString(R.string.setting_photo_title));
        topbarConfirmTextView.setText(getResources().getString(R.string.setting_photo_finish));

        headerView = (HeaderView) findViewById(R.id.header_imageview);
        rectView = (RectView) findViewById(R.id.rect_view);
        headerCircleView = (HeaderCircleView) findViewById(R.id.header_imageview_circle);
        circleView = (CirleView) findViewById(R.id.circle_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_head_activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_activity_call_back:
                finish();
                break;
            // An empty path from getMapType2 is still sent back under the same result code, so the
            // caller has to check for "".
            case R.id.top_right_btn:// 把裁剪后图片的路径传给父页面
                String pageName = getMapType2();

                Intent intent = new Intent();
                intent.putExtra("cutPic", pageName);
                // The caller must match this fixed result code in onActivityResult to pick up the
                // cutPic extra.
                setResult(487441, intent);
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returning false after finish lets the default back handling run as well.
        return false;
    }

    /**
     * Saves the cropped bitmap as a JPEG under talnodex/pictmp on external storage and returns its
     * absolute path, or "" on failure. The name is the user key, an underscore and a 14-digit
     * yyyyMMddHHmmss stamp plus ".jpg", so two saves in the same second write to the same file.
     */
    private String getMapType2() {
        // Built before the bitmap is fetched, so a null crop still costs a timestamp format but
        // writes nothing.
        String fileName = ApiUrls.getCurrentUserKey() + "_" + TimeUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmmss") + ".jpg";

        Bitmap bitmap = null;
        if (rectMode) {
            bitmap = headerView.getHeaderBitmap();
        } else {
            bitmap = headerCircleView.getHeaderBitmap();
        }
        if (bitmap == null) {
            return "";
        }
        Logs.info("Test", "width:" + bitmap.getWidth() + "   height:" + bitmap.getHeight());
        String file = Environment.getExternalStorageDirectory() + "/talnodex/pictmp/";
        File dir = new File(file);

        if (!dir.exists()) {
            // The mkdirs result is not checked; if the directory can't be made, opening the stream
            // below fails and the catch returns "".
            dir.mkdirs();
        }

        file = file + fileName;
        File file2 = new File(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file2);
            // Quality 100 keeps as much detail as JPEG allows for the uploaded header image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Closing here and again in finally is harmless, since closing an already closed
            // FileOutputStream has no effect.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * load bitmap by uri
     *
     * @param uri image's uri
     * @return bitmap
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        ContentResolver resolver = getContentResolver();
        try {
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                String path = null;
                String orientation = null;
                try {
                    // An empty cursor leaves both values null, which takes the return-null branch
                    // below.
                    if (cursor.moveToFirst()) {
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                        if (dataIndex >= 0) {
                            path = cursor.getString(dataIndex);
                        }
                        if (orientationIndex >= 0) {
                            orientation = cursor.getString(orientationIndex);
                        }
                    }
                } finally {
                    // The cursor is closed before decoding so it isn't held open during the slow
                    // file read.
                    cursor.close();
                }
                if (path != null) {
                    bitmap = BitmapFactory.decodeFile(path);
                } else {
                    return null;
                }

                int degree = 0;
                // Worked example: an orientation of "90" gives degree 90, and a 4000x3000 photo
                // comes out 3000x4000.
                if (orientation != null && !"".equals(orientation)) {
                    degree = Integer.parseInt(orientation);
                }
                if (degree != 0) {
                    Matrix m = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    m.setRotate(degree); // 旋转angle度
                    // Passing the full width and height with the matrix rotates the whole image;
                    // the filter flag smooths the resampled pixels.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                }

            } else {
                bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
