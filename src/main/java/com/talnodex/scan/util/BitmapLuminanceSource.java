/*
 * Turns an ARGB bitmap into one grey byte per pixel once, in the constructor, so ZXing can read
 * rows or the whole image without touching the bitmap again. getRow copies out of that array,
 * while getMatrix hands out the array itself.
 */
package com.talnodex.scan.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The grey levels of a bitmap, for decoding a code from a still image.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            // Green counts twice: r=200, g=100, b=0 gives (200+200+0)/4 = 100, and the maximum of
            // 1020/4 = 255 still fits in a byte.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (row == null || row.length < getWidth()) {
            row = new byte[getWidth()];
        }
        // Pixels are stored row by row, so row y starts at y*width; a buffer that is too short or
        // null is replaced by a new one.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
