package com.talnodex.widget.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.aspsine.irecyclerview.e_2;
import com.talnodex.mgm.jdy.R;

/**
 * Header with a fixed inflated layout. Every e_2 callback is empty, so nothing in this view
 * changes after construction; any visual feedback has to go into these overrides.
 */
public class RefreshHeaderView extends FrameLayout implements e_2 {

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
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void a(boolean isComplete, int mode, int resultCode) {
    }

    @Override
    public void a(boolean canRefresh, boolean targetScrollWithLayout, int duration) {
    }
}
