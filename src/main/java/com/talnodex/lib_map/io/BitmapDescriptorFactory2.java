/*
 * Turns a drawable resource or a laid-out view into a Bitmap for use as a map marker icon.
 */
package com.talnodex.lib_map.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 由资源生成标记图标。
 */
public class BitmapDescriptorFactory2 {
    public static Bitmap fromResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A bitmap drawable already holds a Bitmap, which is returned as it is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables that have none, so at least 1 pixel is used, because
        // createBitmap rejects zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把视图按其测量尺寸画成图标。
     */
    public static Bitmap createIconFromResource(View view) {
        // UNSPECIFIED lets the view take its natural size. layout must run before draw, or the
        // view has no bounds to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
