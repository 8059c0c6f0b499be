/*
 * Turns a long press on a cell into a drag. dispatchTouchEvent schedules startDrag and cancels it
 * on an early release or a move past 20 px. startDrag sets the shared dragging flag, and from then
 * on onInterceptTouchEvent takes the touches from the cells so onTouchEvent can swap cells under
 * the finger until it lifts.
 */
package com.talnodex.exreport.widget.draggridview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose cells can be reordered: a press held for the drag response time picks a cell up,
 * moving over another cell swaps the two through the DragGridAdapter. While dragging, the outer
 * handler gets message 0 (the enclosing scroll view must leave the touches alone), and 1 when the
 * drag ends.
 */
public class DragGridView extends GridView {

    private long dragResponseMS = 1000L;
    private Handler outerHandler;
    /**
     * The cell under the drag; after each swap it moves with the item to its new cell.
     */
    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private float downX;
    private float downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            if (outerHandler != null) {
                outerHandler.sendEmptyMessage(0);
            }
        }
    };

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setOuterHandler(Handler outerHandler) {
        this.outerHandler = outerHandler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging is true, the next event is intercepted, so the touched cell gets a cancel
        // and further events reach onTouchEvent instead of the cell's click listener.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragPosition = pointToPosition((int) downX, (int) downY);
                if (dragPosition != INVALID_POSITION) {
                    postDelayed(startDrag, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger that moves more than 20 px on either axis before the delay ends is
                // scrolling, not holding, so the pending drag start is dropped.
                if (!dragging && (Math.abs(ev.getX() - downX) > 20 || Math.abs(ev.getY() - downY) > 20)) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Example: a drag that starts on cell 3 and moves onto cell 5 calls swap(3, 5),
                // and dragPosition becomes 5. Further moves within cell 5 do nothing, because the
                // position then equals dragPosition.
                if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof DragGridAdapter) {
                    ((DragGridAdapter) getAdapter()).swap(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets for the next press and sends message 1 so the outer view can take touches
                // again.
                dragging = false;
                dragPosition = INVALID_POSITION;
                if (outerHandler != null) {
                    outerHandler.sendEmptyMessage(1);
                }
                break;
        }
        return true;
    }
}
