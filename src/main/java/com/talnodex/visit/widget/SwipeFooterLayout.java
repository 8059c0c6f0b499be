/*
 * A load-more footer that inflates the list footer layout into itself and drives only its progress
 * bar. The loading and progress callbacks make the bar visible, and hideLoading sets it to GONE so
 * it takes no space.
 */
package com.talnodex.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class SwipeFooterLayout extends SwipeLoadMoreFooterLayout {

    private final ProgressBar progressBar;

    public SwipeFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent and then added as this footer's only child.
        View inflate = inflater.inflate(R.layout.listfooter_more, null);
        progressBar = (ProgressBar) inflate.findViewById(R.id.pull_to_refresh_progress);

        addView(inflate);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }


    @Override
    public void updateProgress(int currentTargetOffsetTop, boolean pullUpDirection, boolean canLoadMore) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }
}
