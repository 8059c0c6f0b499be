package com.talnodex.widget.editimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView showing one bitmap fitted to its size; a bitmap it lets go of is handed to the
 * recycler.
 */
public class ImageViewTouchBase extends ImageView {

    public interface Recycler {
        void recycle(Bitmap b);
    }

    private Recycler recycler;
    private Bitmap bitmap;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap newBitmap) {
        Bitmap old = bitmap;
        bitmap = newBitmap;
        setImageBitmap(newBitmap);
        if (old != null && old != newBitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /** Drops the bitmap. */
    public void clear() {
        setBitmap(null);
    }

    /** Where the bitmap is drawn, in view coordinates; empty without a bitmap. */
    public RectF getBitmapRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postTranslate(getPaddingLeft(), getPaddingTop());
            matrix.mapRect(rect);
        }
        return rect;
    }
}
