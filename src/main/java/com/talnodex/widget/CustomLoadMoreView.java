package com.talnodex.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * Load-more footer of a list adapter, built from a layout and the ids of its loading, failed and
 * no-more views.
 */
public class CustomLoadMoreView extends LoadMoreView {

    private final int layoutId;
    private final int loadingViewId;
    private final int loadFailViewId;
    private final int loadEndViewId;

    public CustomLoadMoreView(int layoutId, int loadingViewId, int loadFailViewId, int loadEndViewId) {
        this.layoutId = layoutId;
        this.loadingViewId = loadingViewId;
        this.loadFailViewId = loadFailViewId;
        this.loadEndViewId = loadEndViewId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingViewId;
    }

    @Override
    protected int getLoadFailViewId() {
        return loadFailViewId;
    }

    @Override
    protected int getLoadEndViewId() {
        return loadEndViewId;
    }
}
