/*
 * Shrinks a photo on disk so its longest side is at most 1280 pixels and writes it as a JPEG to a
 * "compressed" folder in the app cache. getCompressedImage reads only the size first, decodes at a
 * power-of-two subsampling, scales the rest of the way exactly, then writes the file. When reading
 * or writing fails, the input path comes back unchanged. Each getInstance call builds a new object
 * holding the application context.
 */
package com.talnodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Makes smaller JPEG copies of photos before they are sent. */
public class PhotoCompressor {

    /** Longest side of a compressed photo, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final File outputDir;

    private PhotoCompressor(Context context) {
        outputDir = new File(context.getCacheDir(), "compressed");
    }

    public static PhotoCompressor getInstance(Context context) {
        return new PhotoCompressor(context.getApplicationContext());
    }

    /**
     * The path of a copy of the photo at most 1280 pixels on its longest side, named after stamp.
     * When the photo cannot be read or written, the original path.
     */
    public String getCompressedImage(String path, long stamp) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while the decoded side would stay at least MAX_SIDE. For a
        // 4000x3000 photo: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops, so decoding
        // gives about 2000x1500.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_SIDE) {
            // Continuing the example: 1280/2000 = 0.64 gives 1280x960; Math.max(1, …) keeps a very
            // thin side from rounding to 0.
            float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return its source object, so the source is recycled only when
            // a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // A null bitmap means decoding failed.
        if (bitmap == null || (!outputDir.isDirectory() && !outputDir.mkdirs())) {
            return path;
        }
        File target = new File(outputDir, "photo_" + stamp + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return path;
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Frees the bitmap on every exit after decoding, including when compress reports
            // failure.
            bitmap.recycle();
            FileUtils2.closeQuietly(out);
        }
    }
}
