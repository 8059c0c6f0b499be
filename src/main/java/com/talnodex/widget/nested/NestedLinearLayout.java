/*
 * Passes vertical touch drags to a nested scrolling parent, so this layout can sit inside a parent
 * that scrolls with it. Every NestedScrollingChild method goes to a NestedScrollingChildHelper.
 * onTouchEvent starts a nested scroll on touch-down. On each move it offers the drag to the parent
 * first, then sends on any downward drag the layout itself cannot absorb. It records how far the
 * parent moved this view in the window and corrects later touch coordinates by that amount.
 */
package com.talnodex.widget.nested;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * Last touch y, already corrected by how far the parent has moved this view.
     */
    private int lastTouchY;
    /**
     * Total window offset caused by the parent during the current gesture; reset on each
     * touch-down.
     */
    private int scrollOffset;

    /**
     * Output buffers that the helper refills on each dispatch; reused to avoid allocating on every
     * move.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];

    private NestedScrollingChildHelper childHelper;

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The base constructor may call this before childHelper exists; the constructor
        // applies the setting afterwards.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        // A copy of the event that can be shifted by the window offsets before the superclass sees
        // it; it is recycled at the end.
        final MotionEvent vtev = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(ev);

        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }

        final int y = (int) ev.getY();
        // Keeps the raw event in the same frame of reference, since the view may have moved in the
        // window during the gesture.
        ev.offsetLocation(0, scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                // Returning true on touch-down is what makes the later move and up events come to
                // this view.
                result = true;

                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int deltaY = lastTouchY - y;

                // The parent may consume part of the drag first. Only the remainder counts as this
                // view's drag, and any move of the view in the window is added to the offsets.
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];

                    vtev.offsetLocation(0, offsetInWindow[1]);
                    scrollOffset += offsetInWindow[1];
                }

                final int oldY = getScrollY();
                // Subtracting the window shift keeps the next delta relative to the content rather
                // than the screen.
                lastTouchY = y - offsetInWindow[1];
                // Only a downward finger drag, shown by a negative delta, is split here, and the
                // layout's own scroll is clamped at 0. Example: with scrollY 10 and delta -30, the
                // layout consumes -10 and passes -20 to the parent. With scrollY 0, all -30 goes
                // to the parent.
                if (deltaY < 0) { // 最小scroll到0
                    final int newScrollY = Math.max(0, oldY + deltaY);
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;

                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                        lastTouchY -= offsetInWindow[1];
                        vtev.offsetLocation(0, offsetInWindow[1]);
                        scrollOffset += offsetInWindow[1];
                    }
                }

                result = super.onTouchEvent(vtev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second finger, a lift or a cancel ends the nested scroll, so the parent stops
                // following.
                stopNestedScroll();

                result = super.onTouchEvent(ev);
                break;
        }

        vtev.recycle();
        return result;
    }
}
