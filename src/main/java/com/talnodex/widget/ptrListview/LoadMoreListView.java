/*
 * A ListView that appends a footer row made by its subclass and asks an OnMoreRefreshListener for
 * more items when scrolling stops with the last row showing. It is its own scroll listener:
 * onScroll records whether the bottom is visible, and onScrollStateChanged calls triggerLoadMore
 * on reaching idle while hasMore is true. The caller ends each load with onLoadComplete, or with
 * onNoMoreData to stop further requests.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * This is cleared when no footer could be built, by onNoMoreData and by setHasMore(false).
     * While it is false, reaching the bottom requests nothing.
     */
    protected boolean hasMore = true;
    protected boolean reachedBottom;
    protected View footerView;
    protected android.widget.AbsListView.OnScrollListener scrollListener;
    protected OnMoreRefreshListener moreRefreshListener;


    public LoadMoreListView(Context context) {
        super(context);
        initLoadMore(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadMore(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLoadMore(context);
    }


    public abstract View createFooterView();

    public abstract void showLoadingFooter();

    public abstract void showNormalFooter();

    public abstract void showNoMoreFooter();


    /**
     * Called from each constructor, so createFooterView runs before any subclass constructor body
     * and can't rely on fields that body sets.
     */
    private void initLoadMore(Context context) {
        footerView = createFooterView();
        if (footerView != null) {
            addFooterView(footerView);
        } else {
            hasMore = false;
        }

        // A ListView holds one scroll listener, so outside code must use setOuterScrollListener;
        // calling setOnScrollListener would replace this one and stop load-more.
        setOnScrollListener(this);
    }

    public void setOuterScrollListener(android.widget.AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getCount includes footer rows. With 10 items, no headers and the footer, the count is
        // 11, and the flag turns true when position 10, the footer, is the last visible row. With
        // no items, the footer alone is position 0 and the flag is true.
        reachedBottom = (view.getLastVisiblePosition() == view.getCount() - 1);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && moreRefreshListener != null) {
            moreRefreshListener.onScrollStart();
        }
        if (scrollState == SCROLL_STATE_IDLE && moreRefreshListener != null) {
            moreRefreshListener.onScrollIdle();
        }
        // This runs after the scroll start and idle callbacks and before the outer listener sees
        // the state change.
        if (scrollState == SCROLL_STATE_IDLE && hasMore && reachedBottom) {
            triggerLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            showFooter();
            resetFooter();
        } else {
            hideFooter();
        }
    }

    public View getLoadMoreFooter() {
        return footerView;
    }

    public void showFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 触发上拉加载
     */
    public void triggerLoadMore() {
        notifyLoadMore();
    }

    private void notifyLoadMore() {
        showLoadingFooter();
        if (moreRefreshListener != null) {
            moreRefreshListener.onLoadMore();
        }
    }

    public void resetFooter() {
        showNormalFooter();
    }

    public void onLoadComplete() {
        resetFooter();
    }

    /**
     * Unlike setHasMore(false), this leaves the footer visible and shows the no-more message.
     */
    public void onNoMoreData() {
        hasMore = false;
        showNoMoreFooter();
    }

    /**
     * 是否允许上拉加载功能。默认支持上拉加载功能
     */
    public void setPullLoadEnable(boolean loadMoreEnable) {
        setHasMore(loadMoreEnable);
    }

    public void setOnMoreRefreshListener(OnMoreRefreshListener listener) {
        this.moreRefreshListener = listener;
    }

    public interface OnMoreRefreshListener {

        /**
         * Called when the list should load more items.
         */
        public void onLoadMore();

        void onScrollStart();

        void onScrollIdle();
    }

}
