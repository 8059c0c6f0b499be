/*
 * Drags a list row as a floating view drawn over the list. The FloatViewManager, installed as the
 * touch listener by setFloatViewManager, calls startDrag on touch down and forwards each later
 * event to onDragTouch while a drag is on. A non-null floatView is the drag state. moveFloat
 * places the float's top-left at floatPoint, and dispatchDraw paints it there. On release,
 * positionUnderFloat picks the target row, stopDrag clears the state, and then the DropListener
 * gets both positions; the list's data is not changed here.
 */
package com.talnodex.widget.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to another place. The FloatViewManager decides which
 * touches pick a row up and draws the floating copy; on release the drop listener is told the
 * row's old and new positions, and moves the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private View floatView;
    private int dragFrom = INVALID_POSITION;
    /**
     * Distance from the row's top to the finger at pick-up, so the float keeps the same grip. For
     * example, a row at top 120 grabbed at y 150 gives 30, and a later finger at y 300 draws the
     * float's top at 270.
     */
    private int grabOffsetY;
    private final Point floatPoint = new Point();
    private final Point touchPoint = new Point();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
        setOnTouchListener(manager);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /** Picks up the row at the position under the touch. */
    boolean startDrag(int position, MotionEvent ev) {
        // Positions are adapter positions, but getChildAt needs the index among visible children.
        // A row that is off screen gives null, and no drag starts.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (floatViewManager == null || row == null) {
            return false;
        }
        floatView = floatViewManager.onCreateFloatView(position);
        if (floatView == null) {
            return false;
        }
        // The float is measured and laid out at the row's exact size here because it is never
        // added to the view hierarchy; it is only painted in dispatchDraw.
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        dragFrom = position;
        grabOffsetY = (int) ev.getY() - row.getTop();
        moveFloat(ev);
        return true;
    }

    /** Moves the float with the finger; on release drops the row where the float is. */
    boolean onDragTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveFloat(ev);
                return true;
            case MotionEvent.ACTION_UP:
                moveFloat(ev);
                // The target is read and the source saved before stopDrag resets dragFrom. The
                // listener is called only after the drag state has been cleared.
                int to = positionUnderFloat();
                int from = dragFrom;
                stopDrag();
                if (dropListener != null && to != INVALID_POSITION) {
                    dropListener.drop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            // Other actions, such as extra pointers, are consumed too, so the list does not react
            // to them mid-drag.
            default:
                return true;
        }
    }

    private void moveFloat(MotionEvent ev) {
        touchPoint.set((int) ev.getX(), (int) ev.getY());
        // x is held at 0 so the float lines up with the list's left edge. The manager may still
        // change floatPoint.
        floatPoint.set(0, touchPoint.y - grabOffsetY);
        floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
        invalidate();
    }

    private int positionUnderFloat() {
        // Uses the float's vertical centre at mid-width. When that point hits no row, a centre
        // above the list (below 0) drops on the first visible row, and anything else (below the
        // rows or over a gap between them) drops on the last visible row. For example, a float of
        // height 80 at y -50 has its centre at -10 and gives the first visible position.
        int centre = floatPoint.y + floatView.getHeight() / 2;
        int position = pointToPosition(getWidth() / 2, centre);
        if (position == INVALID_POSITION) {
            position = centre < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        return position;
    }

    private void stopDrag() {
        // floatView is cleared before onDestroyFloatView runs, so isDragging is already false
        // inside that callback.
        View view = floatView;
        floatView = null;
        dragFrom = INVALID_POSITION;
        if (view != null) {
            floatViewManager.onDestroyFloatView(view);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after super, so the float lies over the rows.
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatPoint.x, floatPoint.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
