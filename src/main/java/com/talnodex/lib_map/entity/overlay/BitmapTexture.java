/*
 * Polyline segment texture drawn with a bitmap; the start index, width and dotted flag come from
 * OverlayItem.
 */
package com.talnodex.lib_map.entity.overlay;

import android.graphics.Bitmap;

/**
 * 图片纹理。
 */
public class BitmapTexture extends OverlayItem {
    private final Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
