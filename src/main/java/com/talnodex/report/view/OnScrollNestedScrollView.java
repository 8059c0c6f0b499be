/*
 * A NestedScrollView that reports every change of scroll position to one registered listener,
 * after the base class has handled it. The listener gets the view itself plus the new and old X
 * and Y offsets.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 带scroll监听的NestedScrollView
 */
public class OnScrollNestedScrollView extends NestedScrollView{

    private OnScrollNestedScrollView.OnScrollListener scrollListener;
    public OnScrollNestedScrollView(Context context) {
        super(context);
    }

    public OnScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setting a listener replaces the previous one, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollNestedScrollView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrolled(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
