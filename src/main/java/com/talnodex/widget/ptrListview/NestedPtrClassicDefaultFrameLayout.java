/*
 * A pull-to-refresh frame layout that acts as a nested-scrolling child by handing every
 * NestedScrollingChild call to the support library's NestedScrollingChildHelper. The helper is
 * made on first use, so every method finds one, even during construction.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

public class NestedPtrClassicDefaultFrameLayout extends PtrClassicDefaultFrameLayout implements NestedScrollingChild {

    public NestedPtrClassicDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read this only through getHelper, since it stays null until the first nested-scrolling call.
     */
    private NestedScrollingChildHelper helper;

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2) int[] offsetInWindow) {
        return getHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * consumed receives the x and y distances the parent used before this view scrolls. Both
     * arrays, when given, need two entries.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable @Size(2) int[] consumed, @Nullable @Size(2) int[] offsetInWindow) {
        return getHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getHelper().dispatchNestedPreFling(velocityX, velocityY);
    }


    /**
     * Calls made while the superclass constructor is still running also land here. Because helper
     * has no initializer, the instance created then is kept after this class's fields are set up.
     */
    private NestedScrollingChildHelper getHelper() {
        if (helper == null) {
            helper = new NestedScrollingChildHelper(this);
        }
        return helper;
    }

}
