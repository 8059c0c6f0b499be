/*
 * Two independent helpers: a volatile flag shared between threads, and stateless bitmap
 * conversions that draw with a Canvas.
 */
package com.talnodex.user.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * isKickingOut is set while a kick-out is pending, so the loading screen starts no services.
 * Also draws drawables into bitmaps.
 */
public class ForegroundTracker {

    /**
     * Volatile, so a write on one thread is seen by readers on other threads without a lock.
     */
    public static volatile boolean isKickingOut;

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so drawing on the result also changes
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables that have none, such as a plain colour; the floor
        // of 1 keeps createBitmap from failing and gives a 1 by 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds stay changed after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap toCircle(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(circle);
        // For a 200 by 100 bitmap, size is 100 and the canvas shifts 50 to the left, so the circle
        // centred at (100, 50) with radius 50 lands in the middle of the 100 by 100 result.
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
        return circle;
    }
}
