package com.talnodex.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.talnodex.mgm.jdy.R;

/**
 * Header with a fixed inflated layout. Every RefreshTrigger callback is empty, so nothing in this view
 * changes after construction; any visual feedback has to go into these overrides.
 */
public class RefreshHeaderView extends FrameLayout implements RefreshTrigger {

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_refresh_header_view, this, true);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
    }
}
