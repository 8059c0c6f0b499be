/*
 * A load-more list that acts as a nested-scrolling child by passing each NestedScrollingChild
 * call, and canScrollVertically, to a ScrollChildHelper. The helper is created in the constructors
 * after the superclass has been built, and the enabled flag is applied only then. Below API 21,
 * touch events are also fed to the helper before the list handles them.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnodex.widget.ScrollChildHelper;

public class NestedClassicLoadMoreListView extends ClassicLoadMoreListView implements NestedScrollingChild {

    private static final int[] NESTED_ATTRS = new int[]{android.R.attr.nestedScrollingEnabled};
    private ScrollChildHelper childHelper;

    public NestedClassicLoadMoreListView(Context context) {
        // Chains to the two-argument constructor, so nested scrolling starts enabled.
        this(context, null);
    }

    public NestedClassicLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new ScrollChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public NestedClassicLoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        childHelper = new ScrollChildHelper(this);
        boolean enable = true;
        // The nestedScrollingEnabled attribute is read only on API 21 and up when attrs are given;
        // otherwise the flag stays true.
        if (attrs != null && Build.VERSION.SDK_INT >= 21) {
            TypedArray a = context.obtainStyledAttributes(attrs, NESTED_ATTRS, defStyleAttr, 0);
            // Index 0 is the only entry in NESTED_ATTRS, and an unset attribute yields the default
            // true. recycle returns the TypedArray to the framework pool, so it must come after
            // the read.
            enable = a.getBoolean(0, true);
            a.recycle();
        }
        setNestedScrollingEnabled(enable);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The base constructor may call this before childHelper exists; the constructors
        // apply the setting afterwards.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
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
    public boolean canScrollVertically(int direction) {
        // The helper answers this instead of ListView's own check.
        return childHelper.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On API 21 and up the event goes only to ListView's own handling. The helper's result is
        // ignored either way, and super decides the return value.
        if (Build.VERSION.SDK_INT < 21) {
            childHelper.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
