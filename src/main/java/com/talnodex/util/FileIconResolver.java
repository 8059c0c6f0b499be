package com.talnodex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;

import java.util.Locale;

/** Picks the icon of a file by the extension of its name; blurs pictures into backgrounds. */
public class FileIconResolver {

    /** The icon of the file's kind; unknown kinds get the generic file icon. */
    public static int resolve(String fileName) {
        switch (FileUtils2.getFileExtension(fileName).toLowerCase(Locale.ENGLISH)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.file_icon_img;
            case "pdf":
                return R.drawable.file_icon_pdf;
            case "ppt":
            case "pptx":
            case "key":
                return R.drawable.file_icon_ppt;
            case "doc":
            case "docx":
            case "pages":
                return R.drawable.file_icon_word;
            case "xls":
            case "xlsx":
                return R.drawable.file_icon_xls;
            case "numbers":
                return R.drawable.file_icon_numbers;
            case "txt":
                return R.drawable.file_icon_txt;
            default:
                return R.drawable.file_icon_unknow;
        }
    }

    /**
     * Shows a strongly blurred copy of bitmap in target, on activity's UI thread. The blur comes
     * from shrinking the picture to a tenth and letting the view stretch it back.
     */
    public static void applyBackground(Bitmap bitmap, final ImageView target, Activity activity) {
        int width = Math.max(1, bitmap.getWidth() / 10);
        int height = Math.max(1, bitmap.getHeight() / 10);
        final Bitmap blurred = Bitmap.createScaledBitmap(bitmap, width, height, true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                target.setImageBitmap(blurred);
            }
        });
    }
}
