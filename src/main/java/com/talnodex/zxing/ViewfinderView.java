/*
 * Draws a translucent mask over the whole view except a centred square whose side is two thirds of
 * the shorter side, and outlines that square with a 4-pixel stroke. On each draw it passes a copy
 * of the square and the screen height to the callback. drawViewfinder only asks for that redraw.
 */
package com.talnodex.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the preview around a centred square in which codes are read, and tells the callback where
 * that square is.
 */
public class ViewfinderView extends View {

    public interface ViewfinderViewCallback {
        void onCameraRect(Rect cameraRect, int screenHeight);
    }

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Rect frame = new Rect();
    private ViewfinderViewCallback callback;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(0xFF2BAD4A);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    public void setCallBack(ViewfinderViewCallback callback) {
        this.callback = callback;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080 x 1920 view gives side 720 and frame (180, 600, 900, 1320); integer
        // division can leave the square a pixel off centre.
        int side = Math.min(width, height) * 2 / 3;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // Four bands, above, left of, right of and below the frame, cover the view without
        // overlapping, so the mask darkens evenly.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        if (callback != null) {
            // The rect is copied so the callback can keep it while frame is reset on the next
            // draw.
            callback.onCameraRect(new Rect(frame), getResources().getDisplayMetrics().heightPixels);
        }
    }
}
