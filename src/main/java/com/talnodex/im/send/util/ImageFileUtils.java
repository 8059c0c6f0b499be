/*
 * Downscales images before they are sent and reads how their EXIF data says they should be
 * rotated. getScaledImagePath works in three steps. It reads only the image bounds, decodes with a
 * power-of-two sample size, and finishes with an exact resize to the limit. The result is written
 * as a JPEG beside the source and reused on later calls with the same limit. Whenever a step
 * fails, it falls back to the original path. getImageDegree maps the EXIF orientation tag to
 * degrees and falls back to 0.
 */
package com.talnodex.im.send.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaled copies and rotation of the images that messages send.
 */
public class ImageFileUtils {

    /**
     * A copy of the image whose longer side is at most maxSize, saved beside it as
     * "scaled_" + maxSize + "_" + name; the image itself when it is small enough or cannot be read.
     */
    public static String getScaledImagePath(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels. For an unreadable file the
        // width and height stay -1, so longer is at most maxSize and the original path is
        // returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= maxSize) {
            return path;
        }
        File source = new File(path);
        File scaled = new File(source.getParentFile(), "scaled_" + maxSize + "_" + source.getName());
        // maxSize is part of the cache name, so copies made for different limits never overwrite
        // each other.
        if (scaled.exists()) {
            return scaled.getAbsolutePath();
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // This finds the largest power of two that still leaves the longer side at least maxSize.
        // For example, with longer 5000 and maxSize 1024: 2500 ≥ 1024 gives 2, 1250 ≥ 1024 gives
        // 4, and 625 stops the loop, so inSampleSize is 4.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Sampling only gets near the limit, so this exact resize finishes the job. In the
        // example, a 1250 px side gives a ratio of 1024/1250 = 0.8192, and the bitmap is scaled to
        // 1024.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (ratio < 1) {
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            bitmap.recycle();
            bitmap = resized;
        }
        try {
            FileOutputStream out = new FileOutputStream(scaled);
            boolean written;
            try {
                // The copy is always JPEG at quality 85, even though the file keeps the source's
                // name and extension.
                written = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            if (!written) {
                // A failed compress can leave a partial file, so it is removed so that the cache
                // check above does not later return it.
                scaled.delete();
                return path;
            }
            return scaled.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            scaled.delete();
            return path;
        } finally {
            // This recycles whichever bitmap is current on every return path inside the try.
            bitmap.recycle();
        }
    }

    /**
     * The clockwise rotation that the image's EXIF data asks for: 0, 90, 180 or 270.
     */
    public static int getImageDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Orientations other than the three rotations, including flips and a missing
                    // tag, count as no rotation.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
