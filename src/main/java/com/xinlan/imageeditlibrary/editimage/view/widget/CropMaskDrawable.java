/*
 * Draws a dimmed mask around a crop box and a border on it, and lets the box's edges and corners
 * be dragged. A host first calls isInCropArea with the gesture's ACTION_DOWN, which picks the
 * edges near the finger. onTouchEvent then claims the gesture only if some edge was picked, and
 * moves those edges by each move's delta. Every move clamps the box to the image rect and a
 * minimum size, redraws, and reports a copy of the box to the listener.
 */
package com.xinlan.imageeditlibrary.editimage.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop box over the image: dims what lies outside the box and lets its edges and corners be
 * dragged, within the image's rect. A gesture that starts on the box's frame belongs to this view.
 */
public class CropMaskDrawable extends View {

    public interface CropRegionListener {
        void onCropRegionChanged(RectF rectF);
    }

    /**
     * Bit flags that are OR-ed together in dragEdges, so a corner is two flags, for example
     * LEFT|TOP = 3.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;

    private final RectF cropRect = new RectF();
    private final RectF imageRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchBand;
    private final float minSize;
    private CropRegionListener listener;
    private int dragEdges;
    private float lastX;
    private float lastY;

    public CropMaskDrawable(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The grab band is 24dp, and the box may not shrink below two bands: at density 2 that is
        // a 48px band and 96px minimum.
        touchBand = 24 * density;
        minSize = 2 * touchBand;
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setCropRegionChangeListener(CropRegionListener listener) {
        this.listener = listener;
    }

    /** Sets the box and the image rect it must stay in; null rects are ignored. */
    public void updateCropRegion(RectF crop, RectF image) {
        // A null image or crop rect keeps the current one, and the listener hears nothing unless a
        // crop is given; the view redraws in any case.
        if (image != null) {
            imageRect.set(image);
        }
        if (crop != null) {
            cropRect.set(crop);
            notifyRegionChanged();
        }
        invalidate();
    }

    private void notifyRegionChanged() {
        if (listener != null) {
            // Hands out a copy, so the listener cannot change the box.
            listener.onCropRegionChanged(new RectF(cropRect));
        }
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /** Whether the gesture of this event is on the box's frame. */
    public boolean isInCropArea(MotionEvent event) {
        // The edges are chosen only on ACTION_DOWN; later events of the gesture reuse that choice
        // until UP or CANCEL clears it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragEdges = findEdges(event.getX(), event.getY());
        }
        return dragEdges != 0;
    }

    private int findEdges(float x, float y) {
        // Outside the box grown by one band on each side, nothing is grabbed. Inside, only
        // positions within a band of an edge count, so a touch in the box's middle gives 0 and is
        // not the frame.
        if (x < cropRect.left - touchBand || x > cropRect.right + touchBand
                || y < cropRect.top - touchBand || y > cropRect.bottom + touchBand) {
            return 0;
        }
        int edges = 0;
        // When the box is narrower than two bands, left wins over right and top over bottom. For
        // example, with left 100, right 500 and band 48, x = 130 gives LEFT and x = 300 gives
        // nothing.
        if (Math.abs(x - cropRect.left) < touchBand) {
            edges |= LEFT;
        } else if (Math.abs(x - cropRect.right) < touchBand) {
            edges |= RIGHT;
        }
        if (Math.abs(y - cropRect.top) < touchBand) {
            edges |= TOP;
        } else if (Math.abs(y - cropRect.bottom) < touchBand) {
            edges |= BOTTOM;
        }
        return edges;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning false here makes Android send this view none of the gesture's later
                // events, so a touch away from the frame falls through to the views below.
                return dragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                moveEdges(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragEdges = 0;
                return true;
            default:
                return true;
        }
    }

    private void moveEdges(float dx, float dy) {
        // Each edge stays inside the image rect and at least minSize from the opposite edge. For
        // example, with right 500 and minSize 96, left stops at 404.
        if ((dragEdges & LEFT) != 0) {
            cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minSize);
        }
        if ((dragEdges & RIGHT) != 0) {
            cropRect.right = clamp(cropRect.right + dx, cropRect.left + minSize, imageRect.right);
        }
        if ((dragEdges & TOP) != 0) {
            cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minSize);
        }
        if ((dragEdges & BOTTOM) != 0) {
            cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minSize, imageRect.bottom);
        }
        invalidate();
        notifyRegionChanged();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Four bands that do not overlap: full-width rows above and below the box, then strips to
        // its left and right between its top and bottom.
        canvas.drawRect(0, 0, width, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, borderPaint);
    }
}
