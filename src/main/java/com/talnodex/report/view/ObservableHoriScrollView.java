/*
 * Forwards each scroll change of this horizontal scroll view, with its new and old offsets, to a
 * single listener.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll to one listener, so that a table's header and
 * body can keep the same horizontal offset.
 */
public class ObservableHoriScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ObservableHoriScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the reports.
     */
    private OnScrollListener onScrollListener;

    public ObservableHoriScrollView(Context context) {
        super(context);
    }

    public ObservableHoriScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHoriScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the change first, then the listener gets the offsets, for example
        // x 120 with oldx 80.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
