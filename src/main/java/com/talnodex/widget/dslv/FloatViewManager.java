package com.talnodex.widget.dslv;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts and shapes the drags of a DragSortListView: a touch on a row's drag handle (the view
 * with the handle id) picks the row up, a floating copy of it follows the finger, and subclasses
 * may limit where it goes.
 */
public class FloatViewManager implements View.OnTouchListener {

    private final DragSortListView listView;
    private final int dragHandleId;
    private boolean removeEnabled;

    /** dragInitMode and removeMode are kept for the callers' signature; drags start on touch down. */
    public FloatViewManager(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
        this.listView = listView;
        this.dragHandleId = dragHandleId;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return removeEnabled;
    }

    /** Position of the row whose drag handle is under the touch, or -1. */
    public int dragHandleHitPosition(MotionEvent ev) {
        int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == DragSortListView.INVALID_POSITION) {
            return -1;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null) {
            return -1;
        }
        View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
        if (handle == null) {
            return -1;
        }
        int[] loc = new int[2];
        handle.getLocationOnScreen(loc);
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        return x >= loc[0] && x < loc[0] + handle.getWidth()
                && y >= loc[1] && y < loc[1] + handle.getHeight() ? position : -1;
    }

    /** Which row a touch down picks up, or -1 for none. */
    public int startDragPosition(MotionEvent ev) {
        return dragHandleHitPosition(ev);
    }

    /** The floating view that follows the finger while the row at the position is dragged. */
    public View onCreateFloatView(int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    /** May move floatPoint (the float's top-left corner) to keep the float in bounds. */
    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
    }

    public void onDestroyFloatView(View floatView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !listView.isDragging()) {
            int position = startDragPosition(ev);
            if (position >= 0) {
                return listView.startDrag(position, ev);
            }
            return false;
        }
        return listView.isDragging() && listView.onDragTouch(ev);
    }
}
