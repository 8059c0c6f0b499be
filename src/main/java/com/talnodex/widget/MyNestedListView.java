package com.talnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of a report table: its height can be fixed from code, several scroll listeners can
 * follow it, and while there is more data the listener is asked for it when the last row shows.
 */
public class MyNestedListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnMoreRefreshListener {
        void onMoreRefresh();

        void onScrollStart();

        void onScrollEnd();
    }

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnMoreRefreshListener moreRefreshListener;
    private boolean hasMore;
    private boolean loading;

    public MyNestedListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public MyNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** Fixes the list's height, in pixels. */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setOnMoreRefreshListener(OnMoreRefreshListener listener) {
        moreRefreshListener = listener;
    }

    /** Whether more rows can be loaded; also ends a running load. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
        if (moreRefreshListener != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                moreRefreshListener.onScrollEnd();
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                moreRefreshListener.onScrollStart();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (hasMore && !loading && moreRefreshListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            moreRefreshListener.onMoreRefresh();
        }
    }
}
