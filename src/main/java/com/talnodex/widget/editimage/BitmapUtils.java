package com.talnodex.widget.editimage;

import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Helpers of the picture editor.
 */
public final class BitmapUtils {

    /** Longest side, in pixels, that an edited picture is decoded to at most. */
    private static final int MAX_SIDE = 1600;

    private BitmapUtils() {
    }

    /** Power-of-two sample size that decodes the picture file at no more than MAX_SIDE a side. */
    public static int computeSampleSize(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no picture at " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }
}
