package com.talnodex.customer.vip;

import android.view.View;

import com.talnodex.common.adapter.BaseRecyclerAdapter;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import java.util.List;

/**
 * Does the work of a ListDataView for a recycler list inside a SwipeToLoadLayout: rows go to the
 * adapter, the empty view shows while the adapter holds no rows, and the indicators go to the
 * layout.
 */
public class LoadStateController<T> implements ListDataView<T> {
    private final BaseRecyclerAdapter<T, ?> adapter;
    private final SwipeToLoadLayout swipeLayout;
    private final View emptyView;

    @SuppressWarnings("unchecked")
    public LoadStateController(BaseRecyclerAdapter adapter, SwipeToLoadLayout swipeLayout, View emptyView) {
        this.adapter = adapter;
        this.swipeLayout = swipeLayout;
        this.emptyView = emptyView;
    }

    @Override
    public void setItems(List<T> items) {
        adapter.updateItems(items);
        updateEmptyView();
    }

    @Override
    public void addItems(List<T> items) {
        if (items != null) {
            adapter.appendItems(items);
        }
        updateEmptyView();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    /**
     * While a page is loading, pulling up does not ask for the next one.
     */
    @Override
    public void setLoading(boolean loading) {
        swipeLayout.setLoadMoreEnabled(!loading);
    }

    @Override
    public void finishRefresh() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
