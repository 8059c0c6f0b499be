/*
 * Reports each touch event to an optional listener first, then lets PhotoView handle it as usual.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * A zoomable photo view that also lets a listener watch its touches before it handles them.
 */
public class CustomPhotoView extends PhotoView {

    private OnTouchListener touchListener;

    public CustomPhotoView(Context context) {
        super(context);
    }

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // The listener's return value is ignored, so it can watch an event but not consume it;
            // zoom and pan still receive every touch.
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
