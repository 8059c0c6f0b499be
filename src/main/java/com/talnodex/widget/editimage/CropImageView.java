/*
 * Keeps a crop rectangle, frame, in view coordinates over the bitmap area reported by
 * getBitmapRect, and edits it by touch. A down event chooses between resizing from one of four
 * corners, moving the whole frame, or ignoring the gesture. Move events then call resizeTo or
 * moveBy, both of which keep the frame inside the bitmap area, and onDraw dims the area outside
 * the frame. getFrameFraction turns the frame into fractions of the bitmap area, so the same share
 * can be cut from the picture at another size.
 */
package com.talnodex.widget.editimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * Shows a picture with a crop frame over it. The frame is moved by dragging inside it and resized
 * by dragging a corner; in square mode it stays square. Outside the frame the picture is dimmed.
 */
public class CropImageView extends ImageViewTouchBase {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final RectF frame = new RectF();
    /**
     * 24 dp: how close a touch must be to a corner, on each axis, to grab that corner. Twice this
     * value is also the smallest frame side while resizing.
     */
    private final float touchSlop;
    private boolean square;
    /**
     * Index of the dragged corner, clockwise from top-left: 0 top-left, 1 top-right, 2
     * bottom-right, 3 bottom-left; -1 when no corner is held.
     */
    private int dragCorner = -1;
    private boolean moving;
    /**
     * The last touch point, used to get the step of each move.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        dimPaint.setColor(0x88000000);
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
    }

    /** Puts the frame over the whole picture (the largest centred square in square mode). */
    public void resetFrame(boolean square) {
        this.square = square;
        RectF bounds = getBitmapRect();
        frame.set(bounds);
        if (square) {
            // Example: for a bitmap area from (0, 0) to (1000, 600), the side is 600 and the frame
            // runs from (200, 0) to (800, 600).
            float side = Math.min(bounds.width(), bounds.height());
            frame.set(bounds.centerX() - side / 2, bounds.centerY() - side / 2,
                    bounds.centerX() + side / 2, bounds.centerY() + side / 2);
        }
        invalidate();
    }

    /** The frame as a share of the picture: left, top, right, bottom between 0 and 1. */
    public RectF getFrameFraction() {
        RectF bounds = getBitmapRect();
        // Without a bitmap the area is empty, so the whole picture (0 to 1 on each side) is
        // returned, which also avoids dividing by zero.
        if (bounds.isEmpty()) {
            return new RectF(0, 0, 1, 1);
        }
        // Example: a bitmap area from (0, 100) to (400, 400) and a frame from (100, 100) to (300,
        // 250) give left 0.25, top 0, right 0.75 and bottom 0.5.
        return new RectF((frame.left - bounds.left) / bounds.width(), (frame.top - bounds.top) / bounds.height(),
                (frame.right - bounds.left) / bounds.width(), (frame.bottom - bounds.top) / bounds.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred with post so that getBitmapRect, which depends on the image matrix, is read
        // after the current pass rather than during the size change. Any frame the user placed is
        // replaced, and the current square mode is kept.
        post(new Runnable() {
            @Override
            public void run() {
                resetFrame(square);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners take priority over moving, so a down within touchSlop of a corner
                // resizes even when it is inside the frame. Returning false for a down elsewhere
                // means the view gets no further events of that gesture.
                dragCorner = cornerAt(x, y);
                moving = dragCorner < 0 && frame.contains(x, y);
                lastX = x;
                lastY = y;
                return dragCorner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resizeTo(x, y);
                } else if (moving) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and any other action end the gesture.
            default:
                dragCorner = -1;
                moving = false;
                return true;
        }
    }

    private int cornerAt(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are checked in order, so when a small frame puts two corners within reach,
            // the lower index wins.
            if (Math.abs(corners[i][0] - x) < touchSlop && Math.abs(corners[i][1] - y) < touchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void moveBy(float dx, float dy) {
        RectF bounds = getBitmapRect();
        // Clamps the step so the frame stops at the bitmap edges. For example, with frame.left at
        // 10 and bounds.left at 0, a step of -30 becomes -10.
        dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, dx));
        dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    private void resizeTo(float x, float y) {
        RectF bounds = getBitmapRect();
        float min = touchSlop * 2;
        x = Math.max(bounds.left, Math.min(bounds.right, x));
        y = Math.max(bounds.top, Math.min(bounds.bottom, y));
        // The corner opposite the dragged one is the anchor and stays put. The finger's clamped
        // point sets the new width and height.
        boolean left = dragCorner == 0 || dragCorner == 3;
        boolean top = dragCorner == 0 || dragCorner == 1;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        // Each side is at least twice touchSlop, so the corners stay apart. Because the distance
        // is absolute and the frame is built on the corner's own side of the anchor, dragging past
        // the anchor mirrors the size instead of flipping the frame.
        float w = Math.max(min, Math.abs(x - anchorX));
        float h = Math.max(min, Math.abs(y - anchorY));
        // In square mode the smaller side is used on both axes, so the frame never reaches past
        // the finger.
        if (square) {
            float side = Math.min(w, h);
            w = side;
            h = side;
        }
        frame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
        // The minimum size, or the square, can reach beyond the bitmap area, so the result is
        // trimmed back to it, which can shorten one side.
        frame.intersect(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing extra is drawn before a bitmap is set or while the frame is empty.
        if (getBitmap() == null || frame.isEmpty()) {
            return;
        }
        Path outside = new Path();
        // EVEN_ODD fills only where the two rectangles do not overlap, so the bitmap area outside
        // the frame is dimmed and the inside of the frame stays clear.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(getBitmapRect(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
