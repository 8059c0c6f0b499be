package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the image editor.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A mosaic of the source: the same size, made of square cells of cellSize pixels, each of one
     * colour.
     */
    public static Bitmap scaleBitmap(Bitmap source, int cellSize) {
        int cell = Math.max(1, cellSize);
        int width = Math.max(1, source.getWidth() / cell);
        int height = Math.max(1, source.getHeight() / cell);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        if (small != mosaic && small != source) {
            small.recycle();
        }
        return mosaic;
    }
}
