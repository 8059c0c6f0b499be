/*
 * Draws a green outline square, 72 dp wide and centred where the finger last lifted, then hides it
 * a second later through a posted Runnable that resets x. The view consumes every touch event, but
 * only ACTION_UP moves the square and calls the listener.
 */
package com.talnodex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the camera preview: a tap shows a focus square where the finger was, for
 * a second, and asks the listener to focus.
 */
public class RectView extends View {

    public interface ClickListener {
        void onClick();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float half;
    private ClickListener listener;
    /**
     * An x of -1 means no square is shown; onDraw checks only x, so y is left as it is when the
     * square is hidden.
     */
    private float x = -1;
    private float y = -1;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            x = -1;
            invalidate();
        }
    };

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        // The 1.5 dp stroke is converted to pixels with the display density.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        // half is half the side length, so the square spans 72 dp in total.
        half = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            x = event.getX();
            y = event.getY();
            invalidate();
            // Removing the pending hide first restarts the one-second timer, so with quick taps
            // the square stays until a full second after the last tap.
            removeCallbacks(hide);
            postDelayed(hide, 1000);
            if (listener != null) {
                listener.onClick();
            }
        }
        // Returning true for every action, ACTION_DOWN included, is what makes the view receive
        // the later ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (x >= 0) {
            canvas.drawRect(x - half, y - half, x + half, y + half, paint);
        }
    }
}
