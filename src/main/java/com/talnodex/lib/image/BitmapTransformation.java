/*
 * Glide bitmap transformation that paints the source through a clamped bitmap shader into a pooled
 * ARGB_8888 bitmap, either as a circle or as a rounded rectangle inset by a margin.
 * setRadiusAndMargin picks the mode, and getId puts both settings into the cache key, so instances
 * with different settings do not share cached results.
 */
package com.talnodex.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Crops the image to a circle; with a radius and margin set, to a rectangle with rounded corners
 * inset by the margin.
 */
public class BitmapTransformation extends BaseImageTransformation {

    /**
     * -1 means no radius has been set, which selects the circle mode in transform.
     */
    private int radius = -1;
    private int margin;

    public BitmapTransformation(Context context) {
        super(context);
    }

    public void setRadiusAndMargin(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        RectF rect;
        float cornerRadius;
        if (radius < 0) {
            // Circle mode uses the shorter side, e.g. a 300x200 source gives a 200x200 result
            // holding a circle of radius 100 drawn over the top-left 200x200 of the source, since
            // the shader is not shifted.
            int size = Math.min(width, height);
            width = size;
            height = size;
            rect = new RectF(0, 0, size, size);
            cornerRadius = size / 2f;
        } else {
            // Rounded mode keeps the source size and leaves a transparent border of margin pixels,
            // e.g. 300x200 with margin 10 draws the rectangle from 10,10 to 290,190.
            rect = new RectF(margin, margin, width - margin, height - margin);
            cornerRadius = radius;
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The pool can return null, and then a new bitmap of the same size is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "com.talnodex.lib.image.BitmapTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
