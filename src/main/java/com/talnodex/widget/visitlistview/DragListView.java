/*
 * ListView that, while scrolled to its top, turns vertical finger drags into DragListener
 * callbacks instead of list scrolling, and reports onReachBottom when scrolling stops after an
 * upward gesture with the last item visible. Which direction may start a drag depends on
 * calendarMode.expanded: upward when expanded, downward otherwise. All touch handling is skipped
 * while calendarMode.scrolling is set, and setCalendarMode must run before the first touch because
 * the field is read without a null check.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class DragListView extends ListView implements AbsListView.OnScrollListener {

    private static final String className = DragListView.class.getSimpleName();

    enum ScrollDirection {
        UP, DOWN, NONE
    }

    private float downY, lastY;
    private boolean canDragUp = true, canDragDown = false;
    private boolean dragging = false;
    private boolean movingUp = true;
    /**
     * Last direction decided in a MOVE at the top; onScrollStateChanged reads it, so it can be
     * left over from an earlier gesture.
     */
    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private DragListener dragListener;
    private CalendarState calendarMode;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setCalendarMode(CalendarState calendarMode) {
        this.calendarMode = calendarMode;
    }

    public interface DragListener {
        /**
         * 拖动时回调
         *
         * @param dy
         *            本次纵向移动的距离
         */
        void onDragOffset(int dy);

        /**
         * Sent when scrolling comes to rest after an upward gesture with the last item visible.
         */
        void onReachBottom();

        /**
         * 释放时回调
         *
         * @param up
         *            true - 向上滚动
         */
        void onDragEnd(boolean up);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle transition counts, and only the last item's position is checked, not
        // whether it is fully shown.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (scrollDirection == ScrollDirection.UP) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (dragListener != null) {
                        dragListener.onReachBottom();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * An empty list counts as at top; otherwise the first item must be visible with its top at 0,
     * list padding not considered.
     */
    public boolean isAtTop() {
        return (getChildCount() == 0)
                || ((getFirstVisiblePosition() == 0) && (getChildAt(0)
                .getTop() == 0));
    }

    public void setListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private void init(Context context) {
        // Registers itself as scroll listener; a later setOnScrollListener call from outside
        // replaces it and onReachBottom stops.
        setCacheColorHint(0);
        setOnScrollListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Despite its name, true means the event is kept from the ListView's own handling, while
        // false passes it to super.
        boolean callSuper = false;

        if (!calendarMode.scrolling) {
            float rawY = event.getRawY();

            // Away from the top every event goes to the ListView, so a drag can only start from
            // the top.
            if (isAtTop()) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        canDragUp = calendarMode.expanded;
                        canDragDown = !calendarMode.expanded;
                        downY = rawY;
                        lastY = rawY;
                        // One of the two flags is always true, so a DOWN at the top is never
                        // passed to the ListView.
                        callSuper = canDragUp || canDragDown;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging) {
                            // Direction is decided after 10px of raw y from the DOWN point;
                            // getRawY is screen-based, so it is unaffected by this view moving
                            // during the drag.
                            if (downY - rawY > 10) {
                                scrollDirection = ScrollDirection.UP;
                            } else if (rawY - downY > 10) {
                                scrollDirection = ScrollDirection.DOWN;
                            } else {
                                scrollDirection = ScrollDirection.NONE;
                            }
                            if (canDragDown
                                    && scrollDirection == ScrollDirection.DOWN) {
                                dragging = true;
                            } else if (canDragUp
                                    && scrollDirection == ScrollDirection.UP) {
                                dragging = true;
                            }
                        }

                        if (dragging) {
                            // movingUp records whether this move went up, and onDragEnd reports
                            // the last move's direction, e.g. dragging up 50px and then down 3px
                            // in the final move ends with false.
                            if (lastY - rawY > 0) {
                                callSuper = true;
                            }

                            movingUp = callSuper;

                            if (dragListener != null) {
                                // Positive when the finger moved up since the previous event.
                                dragListener.onDragOffset((int) (lastY - rawY));
                            }

                            callSuper = true;
                        }

                        lastY = rawY;
                        break;
                    // Cancelling drops the drag without onDragEnd.
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (dragging) {
                            if (dragListener != null) {
                                dragListener.onDragEnd(movingUp);
                            }
                            dragging = false;
                            callSuper = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (!callSuper) {
                super.onTouchEvent(event);
            }

        }

        // Returns true even when handling is skipped for scrolling, so the gesture stays with this
        // view.
        return true;
    }

}
