/*
 * LinearLayoutManager whose layout pass catches any Exception thrown by the standard layout,
 * prints its stack trace and returns instead of propagating it. The constructors forward their
 * arguments unchanged. All other behaviour is inherited.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IgnoreExceptionLinearLayoutManager extends LinearLayoutManager {

    public IgnoreExceptionLinearLayoutManager(Context context) {
        super(context);
    }

    public IgnoreExceptionLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public IgnoreExceptionLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only Exception subclasses are caught; Errors still propagate to the caller.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
