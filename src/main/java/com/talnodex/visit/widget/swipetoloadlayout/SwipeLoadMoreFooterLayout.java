/*
 * Abstract load-more footer that SwipeToLoadLayout looks up among its children: it calls
 * startLoading when loading more turns on and hideLoading when it turns off. Each subclass decides
 * how these states look.
 */
package com.talnodex.visit.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The load-more footer of a SwipeToLoadLayout, which shows the loading state.
 */
public abstract class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void showLoading();

    public abstract void startLoading();

    public abstract void updateProgress(int currentTargetOffsetTop, boolean pullDownDirection, boolean canRefresh);

    public abstract void hideLoading();
}
