package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked against swiping and swallows the
 * IllegalArgumentException thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

    /**
     * While true, touches are neither intercepted nor handled here, so swiping cannot change
     * pages.
     */
    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                // The exception is printed and the event is reported as not intercepted, so it
                // passes on to the children.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A locked pager reports the touch as not consumed.
        if (!locked) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * The flag is read on each event, so the change takes effect from the next touch.
     */
    public void setLocked(boolean lock) {
        locked = lock;
    }
}
