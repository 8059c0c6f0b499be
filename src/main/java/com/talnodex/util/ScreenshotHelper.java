/*
 * Takes a screenshot of the activity's window, saves it as a JPEG and opens ShareActivity with its
 * path. share calls captureAndSave, which uses captureScreen to grab the decor view's drawing
 * cache minus the status bar and then saveBitmap to write it out. Only after the file is confirmed
 * to exist does share start the share screen.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.talnodex.config.ApiUrls;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.log.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * com.talnodex.util
 * 截屏分享
 */
public class ScreenshotHelper {
    private static String logPrefix = "Listview and ScrollView item 截图:";

    public static void share(Activity activity) {
        // 1、获取截屏并保存
        String pictMp = ApiUrls.storageRoot + "talnodex/pictmp/";
        // saveBitmap only logs its failures, so the path is handed to ShareActivity only if
        // the file exists.
        String imagePath = ScreenshotHelper.captureAndSave(activity, pictMp);
        if (!new File(imagePath).exists()) {
            return;
        }
        //2、转分享页
        Intent intent = new Intent(activity, ShareActivity.class);
        // The mode and the file path are handed to ShareActivity as string extras under these
        // keys.
        intent.putExtra("start_mode", "start_mode_share");
        intent.putExtra("file_path", imagePath);
        activity.startActivity(intent);
    }

    public static Bitmap captureScreen(Activity activity) {
        // The decor view covers the whole window, so its drawing cache still includes the status
        // bar area.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap map = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height the status bar takes, and the copy
        // starts there. For a 1080x1920 cache with top 63, the result is 1080x1857 taken from y 63
        // down.
        int statusBarHeight = frame.top;
        Bitmap bitmap = Bitmap.createBitmap(map, 0, statusBarHeight, map.getWidth(), map.getHeight() - statusBarHeight);
        // The cache is dropped once the cropped copy exists, so each call builds a new one.
        view.destroyDrawingCache();
        return bitmap;
    }


    public static String captureAndSave(Activity activity, String dir) {
        Bitmap bmp = ScreenshotHelper.captureScreen(activity);
        // The result of mkdirs is not checked; an existing directory is fine, and a failure shows
        // up only as a missing file in share.
        new File(dir).mkdirs();
        // The name is appended directly to dir, so dir must end with a separator; the current time
        // in milliseconds makes later captures sort after earlier ones.
        String path = dir + System.currentTimeMillis() + ".jpeg";
        ScreenshotHelper.saveBitmap(bmp, path);
        return path;
    }


    public static void saveBitmap(Bitmap bmp, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // JPEG quality 70 on the 0 to 100 scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // Failures are only logged, and callers learn of them by checking whether the file
            // exists.
            Logs.debug("Test", "savePic " + path + " cause: " + Log.getStackTraceString(e));
        } catch (IOException e) {
            Logs.debug("Test", "savePic " + path + " cause: " + Log.getStackTraceString(e));
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
