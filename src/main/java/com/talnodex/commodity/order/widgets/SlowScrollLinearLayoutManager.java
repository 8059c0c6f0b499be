/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a slower scroller. After items are
 * added, it also lays out one extra view height of content until the next layout pass finishes.
 */
package com.talnodex.commodity.order.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Set by onItemsAdded and cleared after each onLayoutChildren; while it is true,
     * getExtraLayoutSpace returns the full view height.
     */
    private boolean isScrolling;

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public SlowScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SlowScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new SlowSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // super runs first so that pass still gets the extra space; the flag is cleared only
        // afterwards.
        isScrolling = false;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);

        isScrolling = true;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return isScrolling ? getHeight() : super.getExtraLayoutSpace(state);
    }

    private class SlowSmoothScroller extends LinearSmoothScroller {

        SlowSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. The library default is 25f/densityDpi, so 40f makes scrolls
            // 1.6 times slower. At 480 dpi this gives about 0.083 ms per pixel, or roughly 83 ms
            // for 1000 pixels.
            return 40.0f / displayMetrics.densityDpi;
        }
    }
}
