/*
 * Abstract refresh header that SwipeToLoadLayout finds among its children; startLoading runs when
 * refreshing turns on and hideLoading when it turns off, while each subclass decides how these
 * states look.
 */
package com.talnodex.visit.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The refresh header of a SwipeToLoadLayout, which shows the loading state.
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showLoading();

    public abstract void startLoading();

    public abstract void updateProgress(int currentTargetOffsetTop, boolean pullDownDirection, boolean canRefresh);

    public abstract void hideLoading();
}
