/*
 * Extends PhotoView with a base rotation set in absolute degrees and a limit region the image must
 * cover. After the super class has handled a gesture's UP or CANCEL, coverLimitRegion computes a
 * scale about the region's centre and a shift. These are appended to the current display matrix,
 * so the shown image fills the region again.
 */
package com.xinlan.imageeditlibrary.editimage.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A zoomable image that can be turned by a base rotation and that, when a gesture ends, is moved
 * and scaled back so that it covers its limit region (the crop box).
 */
public class ScaleImageView extends PhotoView {

    private final RectF limitRegion = new RectF();
    private float baseRotation;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitRegion(RectF region) {
        if (region != null) {
            limitRegion.set(region);
        }
    }

    public float getBaseRotation() {
        return baseRotation;
    }

    /** Turns the image to the given degrees. */
    public void setBaseRotation(float degrees) {
        // The attacher rotates relatively, so only the difference is applied. For example, going
        // from 90 to 180 turns the image by 90.
        getAttacher().setRotationBy(degrees - baseRotation);
        baseRotation = degrees;
    }

    public void setDisplayMatrix(Matrix matrix) {
        getAttacher().setDisplayMatrix(matrix);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        // Correcting only once the finger lifts leaves pinching and panning free during the
        // gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            coverLimitRegion();
        }
        return handled;
    }

    private void coverLimitRegion() {
        RectF display = getDisplayRect();
        // With no region set (an empty RectF) or nothing displayed, there is nothing to cover.
        if (display == null || limitRegion.isEmpty() || display.isEmpty()) {
            return;
        }
        Matrix change = new Matrix();
        // Never below 1, so the image only grows. For example, a 400x300 region over a 200x300
        // image gives max(2, 1) = 2.
        float scale = Math.max(1F, Math.max(limitRegion.width() / display.width(),
                limitRegion.height() / display.height()));
        change.postScale(scale, scale, limitRegion.centerX(), limitRegion.centerY());
        RectF scaled = new RectF(display);
        change.mapRect(scaled);
        // After scaling, a gap on one side is closed by shifting toward it, checking left before
        // right and top before bottom.
        float dx = scaled.left > limitRegion.left ? limitRegion.left - scaled.left
                : scaled.right < limitRegion.right ? limitRegion.right - scaled.right : 0;
        float dy = scaled.top > limitRegion.top ? limitRegion.top - scaled.top
                : scaled.bottom < limitRegion.bottom ? limitRegion.bottom - scaled.bottom : 0;
        if (scale == 1F && dx == 0 && dy == 0) {
            return;
        }
        change.postTranslate(dx, dy);
        // The change is post-concatenated onto supp, so it acts after everything supp holds, and
        // the result becomes the new display matrix.
        Matrix supp = new Matrix();
        getAttacher().c(supp);
        supp.postConcat(change);
        setDisplayMatrix(supp);
    }
}
