/*
 * RelativeLayout with the same drag detection as DragListView but without the at-top check, so any
 * touch it handles can become a drag reported to a DragListView.DragListener; onReachBottom is
 * never sent from here. Upward drags start only in expanded mode and downward ones only otherwise,
 * and setRelatedCalendarMode must run before the first touch since the mode is read without a null
 * check. Being a container, it only gets touches its children do not consume.
 */
package com.talnodex.widget.visitlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {

    private static final String className = DragRelativeLayout.class.getSimpleName();

    enum ScrollDirection {
        UP, DOWN, NONE
    }

    private float downY, lastY;
    private boolean canDragUp = true, canDragDown = false;
    private boolean dragging = false;
    private boolean movingUp = true;
    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private DragListView.DragListener dragListener;
    private CalendarState calendarMode;
    private DragListView dragListView;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(DragListView.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDragListView(DragListView dragListView) {
        this.dragListView = dragListView;
    }

    public void setRelatedCalendarMode(CalendarState calendarMode) {
        this.calendarMode = calendarMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As in DragListView, true keeps the event from RelativeLayout's own handling.
        boolean callSuper = false;

        if (!calendarMode.scrolling) {
            float rawY = event.getRawY();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    canDragUp = calendarMode.expanded;
                    canDragDown = !calendarMode.expanded;
                    downY = rawY;
                    lastY = rawY;
                    // Always true, since one flag is the negation of the other, so DOWN never
                    // reaches super.
                    callSuper = canDragUp || canDragDown;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        // Direction is fixed after 10px of raw y from DOWN, and a started drag
                        // keeps going until UP or CANCEL clears dragging.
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
                        if (lastY - rawY > 0) {
                            callSuper = true;
                        }

                        // Tracks the direction of the latest move; onDragEnd reports it.
                        movingUp = callSuper;

                        if (dragListener != null) {
                            // Positive when the finger moved up since the previous event.
                            dragListener.onDragOffset((int) (lastY - rawY));
                        }

                        callSuper = true;
                    }

                    lastY = rawY;
                    break;
                // Cancelling ends the drag without onDragEnd.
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

            if (!callSuper) {
                super.onTouchEvent(event);
            }

        }

        // Returns true even while calendarMode.scrolling skips handling, so the layout keeps the
        // gesture.
        return true;
    }

}
