package com.talnodex.widget.excelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of a table cell row: while the user scrolls it, it tells the table its
 * offset, so the other rows follow.
 */
public class CHScrollView extends HorizontalScrollView {

    private TableScrollListener listener;

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollLisener(TableScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.setTouchingScrollView(this);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the view under the finger (or still flinging from it) drives the others.
        if (listener != null && listener.getTouchingScrollView() == this) {
            listener.onScrollXChanged(l);
        }
    }
}
