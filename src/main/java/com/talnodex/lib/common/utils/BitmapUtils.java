/*
 * Decodes image files into Bitmaps and writes Bitmaps to files. Each save overload converts a path
 * to a File through FileUtils2 where needed and fills in recycle=false when it is omitted. All of
 * them end in the four-argument File version, which does the writing.
 */
package com.talnodex.lib.common.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 工具：解码图片文件，保存 Bitmap 到文件。
 */

public class BitmapUtils {

    public static Bitmap decodeBitmap(String pathName) {
        // A null or empty path gives null without calling the decoder. decodeFile itself also
        // returns null for a file it can't decode.
        if (StringUtils.isEmpty(pathName)) {
            return null;
        } else {
            return BitmapFactory.decodeFile(pathName);
        }
    }

    public static boolean save(Bitmap bitmap, String filePath, CompressFormat format) {
        return save(bitmap, FileUtils2.getFileByPath(filePath), format, false);
    }

    public static boolean save(Bitmap bitmap, File file, CompressFormat format) {
        return save(bitmap, file, format, false);
    }

    public static boolean save(Bitmap bitmap, String filePath, CompressFormat format, boolean recycle) {
        return save(bitmap, FileUtils2.getFileByPath(filePath), format, recycle);
    }

    public static boolean save(Bitmap bitmap, File file, CompressFormat format, boolean recycle) {
        boolean result = false;
        // Writes only when the bitmap has non-zero width and height and FileUtils2 reports the
        // file exists or was created. Otherwise it returns false and writes nothing.
        if (!isBitmapEmpty(bitmap) && FileUtils2.createOrExistsFile(file)) {
            System.out.println(bitmap.getWidth() + ", " + bitmap.getHeight());
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the highest for lossy formats, and PNG ignores it. The result is
                // compress's own success flag.
                result = bitmap.compress(format, 100, bos);
                // Recycles only after compress, since the pixels are needed for writing. A stream
                // that fails to open skips this and leaves the bitmap intact.
                if(recycle && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the file handle is always closed.
                FileUtils2.closeQuietly(bos);
            }
        }
        return result;
    }


    private static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
