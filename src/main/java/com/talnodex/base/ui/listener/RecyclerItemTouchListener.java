/*
 * Detects item taps and long presses by feeding every intercepted RecyclerView touch event to a
 * GestureDetector. The gesture callbacks find the child under the touch point and report it to a
 * RecyclerItemCallback. The listener never claims the touch stream, so scrolling and child views
 * keep working.
 */
package com.talnodex.base.ui.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.util.Preconditions;

/**
 * 通过监听RecyclerView的TouchEvent实现itemClick
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;
    private final RecyclerItemCallback callback;

    public RecyclerItemTouchListener(final RecyclerView recyclerView, RecyclerItemCallback
            callback) {
        Preconditions.checkNotNull(recyclerView);
        // The callback may be null; the gesture handlers then report nothing.
        this.callback = callback;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new
                GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // A tap on empty space between children finds no view and is ignored; the
                        // layout position goes to position and the adapter position to id.
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && RecyclerItemTouchListener.this.callback != null) {
                            RecyclerItemTouchListener.this.callback.onItemClick(recyclerView, childView, recyclerView.getChildLayoutPosition
                                            (childView),
                                    recyclerView.getChildAdapterPosition(childView));
                        }

                        // onInterceptTouchEvent ignores the detector's result, so this return
                        // value does not change how events are routed.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null && RecyclerItemTouchListener.this.callback != null) {
                            RecyclerItemTouchListener.this.callback.onItemLongClick(recyclerView, childView, recyclerView.getChildLayoutPosition
                                            (childView),
                                    recyclerView.getChildAdapterPosition(childView));
                        }
                    }
                });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean
                                                             disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the event to RecyclerView and its children; the detector only
        // observes the stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

}
