/*
 * Builds its view in code: a ListView inside a pull-to-refresh layout. A pull calls the host's
 * onRefresh, and scrolling to the last row calls onLoadMore once, until the host calls
 * finishLoadMore. The adapter, click listener and refresh switch may be set before the view
 * exists; they are stored and applied in onCreateView.
 */
package com.talnodex.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

/**
 * The result list of the search screens: a list that can be pulled to refresh and asks for the
 * next page at its end. The host activity, when it is an OnLoadListener, hears both.
 */
public class SearchListFragment extends Fragment {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Argument key holding whether pull-to-refresh starts enabled; read in onAttach, so it is
     * known before onCreateView.
     */
    private static final String ARG_REFRESH_ENABLED = "refresh_enabled";

    private PtrClassicDefaultFrameLayout refreshLayout;
    private ListView listView;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnLoadListener loadListener;
    /**
     * True when there are no arguments; setRefreshEnabled changes it afterwards.
     */
    private boolean refreshEnabled = true;
    /**
     * Off by default, so onLoadMore is never called until the host enables it.
     */
    private boolean loadMoreEnabled;
    /**
     * Set when onLoadMore is called and cleared only by finishLoadMore; it keeps scroll events
     * from asking for the same page again.
     */
    private boolean loadingMore;

    public static SearchListFragment newInstance(boolean refreshEnabled) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REFRESH_ENABLED, refreshEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoadListener) {
            // When the host does not implement the interface, the listener stays null and
            // refreshes and page loads go unheard.
            loadListener = (OnLoadListener) context;
        }
        if (getArguments() != null) {
            refreshEnabled = getArguments().getBoolean(ARG_REFRESH_ENABLED, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = new PtrClassicDefaultFrameLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        refreshLayout.addView(listView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setPullRefreshEnable(refreshEnabled);
        refreshLayout.setOnRefreshListener(new PtrFrameLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                if (loadListener != null) {
                    loadListener.onRefresh();
                } else {
                    // With no listener the refresh is ended at once, so the header does not stay
                    // in its refreshing state.
                    frame.refreshComplete();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible; for example first 12 plus 8 visible of 20
                // total reaches 20. An empty list never triggers.
                if (loadMoreEnabled && !loadingMore && loadListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    loadListener.onLoadMore();
                }
            }
        });
        // Applies an adapter or click listener that was set before the view existed.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        return refreshLayout;
    }

    public ListView getListView() {
        return listView;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    /** Shows the list refreshing and asks for the first page again. */
    public void refresh() {
        // Without a view, or with pull-to-refresh off, the host's onRefresh is called directly and
        // no header is shown.
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.autoRefresh();
        } else if (loadListener != null) {
            loadListener.onRefresh();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnable(enabled);
        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * The host must call this after each page, whether it succeeded or not, or no further pages
     * are requested.
     */
    public void finishLoadMore() {
        loadingMore = false;
    }
}
