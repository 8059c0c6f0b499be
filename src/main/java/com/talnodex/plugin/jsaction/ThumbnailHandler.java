/*
 * Makes compressed local copies of the image files the page names and returns one file name per
 * input. handle resolves the cache directory on the calling thread, then on a pooled thread maps
 * each path through getThumbnailPath and replies with the array under "data". A thumbnail's name
 * is an MD5 of the path and ratio plus a suffix; an existing file with that name is reused, and
 * otherwise the source is decoded, saved as JPEG and re-encoded downsampled by compressImage. The
 * static helpers let other code find the directory and recognise thumbnail names by their suffix.
 */
package com.talnodex.plugin.jsaction;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.permission.TargetSdkPermissionChecker;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.RatioRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbnailHandler extends BaseJsHandler {

    /**
     * Set on each request from getThumbnailDir, then read by resolveLocalPath on the pooled
     * thread.
     */
    private String cacheDirPath;
    public static String THUMBNAIL_DIR = "thumbnails";
    /**
     * isThumbnailPath recognises generated files by this text, so it has to stay part of every
     * name buildThumbnailName makes.
     */
    public static String THUMBNAIL_SUFFIX = "_hq_h5_thumbnails";

    public ThumbnailHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<RatioRequest>(false) {
            @Override
            protected JSONObject handle(final RatioRequest data) {
                //设置缓存目录
                cacheDirPath = getThumbnailDir();
                ThreadPools.getCachedExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // An empty directory path is answered with an unknown error and no
                        // thumbnails are made.
                        if (TextUtils.isEmpty(cacheDirPath)) {
                            callback.error("ERROR_UNKOWN_ERROR");
                        } else {
                            JSONArray urlArray = new JSONArray();
                            JSONObject result = new JSONObject();
                            // The results keep the input order, one entry per URL, including
                            // entries that fell back to the source's own file name.
                            for (String fileUrl : data.params.url) {
                                String compressUrl = getThumbnailPath(fileUrl, data.params.ratio);
                                urlArray.put(compressUrl);
                            }
                            try {
                                result.put("data", urlArray);
                                callback.success(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                return null;
            }
        };
    }

    /**
     * Returns a file name, not a full path. A path with no dot comes back as its last segment;
     * otherwise the thumbnail's name is returned when that file already exists in the cache
     * directory, or else whatever compressAndSave returns.
     */
    private String getThumbnailPath(String fileUrl, float ratio) {
        if (!hasFileExtension(fileUrl)) {
            return getFileName(fileUrl);
        }
        String compressedUrl = buildThumbnailName(fileUrl, ratio);
        String localPath = resolveLocalPath(compressedUrl);
        //判断是否已经有缓存
        if (FileUtils2.exists(new File(localPath))) {
            return compressedUrl;
        }
        //compress
        String savedPath = compressAndSave(fileUrl, localPath, ratio);
        return savedPath;
    }

    private String buildThumbnailName(String fileUrl, float ratio) {
        // The extension is everything after the last dot. The hash covers the path joined with the
        // ratio as text, so /a/b.png at 0.5 hashes "/a/b.png0.5" and the name ends in
        // _hq_h5_thumbnails.png; the same path at another ratio gets a different file.
        String extension = fileUrl.substring(fileUrl.lastIndexOf(".") + 1, fileUrl.length());
        String thumbnailName = StringUtils.md5(fileUrl + ratio) + THUMBNAIL_SUFFIX;
        return thumbnailName + "." + extension;
    }

    private boolean hasFileExtension(String fileUrl) {
        return !TextUtils.isEmpty(fileUrl) && fileUrl.lastIndexOf(".") != -1;
    }

    private static File getStorageDir(Context context, String dirName) {
        // The external cache directory is used only when storage is mounted or not removable,
        // write permission is granted, and getExternalCacheDir is non-null; in every other case
        // the internal cache directory is used.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
        boolean priority = TargetSdkPermissionChecker.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String dirPath;
        final File dir = context.getExternalCacheDir();

        if (externalStorageAvailable && priority && dir != null) {
            dirPath = dir.getPath();
        } else {
            dirPath = context.getCacheDir().getPath();
        }

        return new File(dirPath + File.separator + dirName);
    }

    private static String getThumbnailDir() {
        Context appContext = SOSApplication.getAppContext();
        // The directory is created when absent, and its absolute path is returned.
        File storageDir = getStorageDir(appContext, THUMBNAIL_DIR);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir.getAbsolutePath();
    }

    private String resolveLocalPath(String fileNameOrUrl) {
        return cacheDirPath + File.separator + fileNameOrUrl;
    }

    /**
     * thumbnailName receives the full local path from getThumbnailPath. A source that cannot be
     * decoded yields its own file name, so no thumbnail is made; otherwise any old file is
     * deleted, the bitmap is written as JPEG at quality 100, and compressImage rewrites the same
     * file before the thumbnail's file name is returned.
     */
    private String compressAndSave(String fileUrl, String thumbnailName, float ratio) {
        Bitmap bitmap = BitmapFactory.decodeFile(fileUrl);
        if (bitmap == null) {
            return getFileName(fileUrl);
        }
        File albumFile = new File(thumbnailName);
        if (albumFile.exists()) {
            albumFile.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(albumFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            compressImage(thumbnailName, ratio);
            return getFileName(thumbnailName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //default
        return getFileName(fileUrl);
    }

    private void compressImage(String thumbnailPath, float ratio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, so the full image is not loaded just to choose a
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbnailPath, options);
        options.inJustDecodeBounds = false;
        final int width = options.outWidth;
        final int height = options.outHeight;

        // 采样率按 ratio 在两个边界之间取值
        int minSideLength = Math.max(1, (int) Math.sqrt(width * height / 153600));
        // For a 4000x3000 image, 12000000/153600 gives 78 and sqrt 8, and 12000000/1536 gives 7812
        // and sqrt 88. A ratio of 0.5 then yields (88-8)*0.5+8 = 48, ratio 1 yields 8 and ratio 0
        // yields 88.
        int maxSideLength = Math.max(1, (int) Math.sqrt(width * height / 1536));

        int comparedSidaLength = (int) ((maxSideLength - minSideLength) * (1 - ratio) + minSideLength);
        // Values below 1, for example from ratios above 1 or very small images, are raised to 1.
        int inSampleSize = Math.max(1, comparedSidaLength);
        options.inSampleSize = inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath, options);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(thumbnailPath));
            // The downsampled bitmap is re-encoded at JPEG quality 50 over the same file and
            // recycled afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static boolean isThumbnailPath(String fileAbsolutePath) {
        // Null or empty gives false; otherwise any path containing the suffix anywhere counts.
        return TextUtils.isEmpty(fileAbsolutePath) ? false : fileAbsolutePath.contains(THUMBNAIL_SUFFIX);
    }

    public static File getThumbnailFile(String thumbnailFileName) {
        // Builds the File inside the thumbnail directory, creating that directory if needed, and
        // does not check whether the file exists.
        return new File(getThumbnailDir() + File.separator + thumbnailFileName);
    }

    private String getFileName(String path) {
        // Everything after the last slash; a path without a slash comes back whole.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

}
