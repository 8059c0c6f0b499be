package com.talnodex.widget;

import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Nested scrolling for a list: the support helper's dispatching, the list's own scroll test, and,
 * for releases whose lists do not dispatch nested scrolls themselves, dispatch from touch events.
 */
public class ScrollChildHelper extends NestedScrollingChildHelper {

    private final AbsListView list;
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private float lastY;

    public ScrollChildHelper(AbsListView list) {
        super(list);
        this.list = list;
    }

    /** Whether the list can scroll up (direction < 0) or down (direction > 0); never asks the list itself. */
    public boolean canScrollVertically(int direction) {
        int count = list.getChildCount();
        if (count == 0 || direction == 0) {
            return false;
        }
        if (direction < 0) {
            return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getListPaddingTop();
        }
        View last = list.getChildAt(count - 1);
        return list.getFirstVisiblePosition() + count < list.getCount()
                || last.getBottom() > list.getHeight() - list.getListPaddingBottom();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1];
                    lastY -= offset[1];
                }
                if (dy != 0 && !canScrollVertically(dy)) {
                    if (dispatchNestedScroll(0, 0, 0, dy, offset)) {
                        lastY -= offset[1];
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        return false;
    }
}
