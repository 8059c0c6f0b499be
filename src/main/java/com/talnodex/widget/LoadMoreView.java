/*
 * Tells the adapter library's load-more footer which layout and which child views to use for the
 * loading, failed and finished states.
 */
package com.talnodex.widget;

import com.talnodex.mgm.jdy.R;

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    /**
     * These defaults are always overwritten, because the only constructor sets all four ids.
     */
    private int loadingLayoutId = R.layout.quick_view_load_more;
    private int loadingViewId = R.id.load_more_loading_view;
    private int loadFailViewId = R.id.load_more_load_fail_view;
    private int loadEndViewId = R.id.load_more_load_end_view;

    public LoadMoreView(int loadingLayoutId, int loadingViewId, int loadFailViewId, int loadEndViewId) {
        this.loadingLayoutId = loadingLayoutId;
        this.loadingViewId = loadingViewId;
        this.loadFailViewId = loadFailViewId;
        this.loadEndViewId = loadEndViewId;
    }

    @Override
    public int getLayoutId() {
        return loadingLayoutId;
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
