/*
 * Hosts a pull-to-refresh RecyclerView list and acts as the view for a ListPresenter. Refresh and
 * load-more gestures go to the presenter, and results come back through the DataListView methods.
 * The loading, data, empty, error and toast methods first offer the event to an optional
 * DataListInterceptor and do their own work only when that hook returns false. Header, decoration,
 * scroll, refresh-flag and dialog changes are wrapped in runnables and enqueued on a
 * MainThreadHandler, while the data methods update the adapter directly.
 */
package com.talnodex.common.page.data.custom.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.widget.RefreshLoadMoreLayout;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.queue.MainThreadHandler;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * 通用列表页
 */
public class DataListFragment extends BaseBaseFragment implements DataListContract.DataListView {

    private IRecyclerView recyclerView;

    private RefreshLoadMoreLayout refreshLayout;

    private MainThreadHandler uiHandler;

    private DataListContract.ListPresenter presenter;

    private LoadingDialog loadingDialog;

    private DataListInterceptor interceptor;

    private DataListAdapter adapter;

    /**
     * An empty argument bundle is still set because trackPageName reads getArguments() without a
     * null check.
     */
    public static DataListFragment newInstance() {
        DataListFragment f = new DataListFragment();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * The tag is stored under the same key that trackPageName reads, and it becomes the analytics
     * page name.
     */
    public static DataListFragment newInstanceWithTag(String growingIoTag) {
        DataListFragment f = new DataListFragment();
        Bundle b = new Bundle();
        b.putString("GrowingIOTAG", growingIoTag);
        f.setArguments(b);
        return f;
    }

    public DataListFragment() {
        uiHandler = new MainThreadHandler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_page_list, container, false);

        // The layout's root view must be a RefreshLoadMoreLayout for this cast to succeed.
        refreshLayout = (RefreshLoadMoreLayout) contentView;

        initViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        uiHandler.clear();
        uiHandler.pause();
        super.onDestroy();
    }

    private void trackPageName() {
        // An empty or absent tag leaves the page name untouched.
        String s = getArguments().getString("GrowingIOTAG");
        if (!TextUtils.isEmpty(s)) {
            GrowingIO.getInstance().setPageName(this, s);
        }
    }

    private void initViews(View contentView) {
        recyclerView = (IRecyclerView) contentView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Installs whatever adapter was set before this point; an adapter set later reaches the
        // list only through replaceAdapter with active true.
        recyclerView.setIAdapter(adapter);
        // Gestures are forwarded to the presenter field at the moment they fire, so setPresenter
        // must have been called by then.
        refreshLayout.setOnRefreshListener(() -> presenter.refresh());
        refreshLayout.setOnLoadMoreListener(() -> presenter.loadMore());
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);

        // Resumed only after recyclerView and refreshLayout are assigned, since the queued
        // runnables dereference both fields.
        uiHandler.resume();
    }

    private void initData() {

    }

    public void setInterceptor(DataListInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setAdapter(DataListAdapter adapter) {
        replaceAdapter(adapter, false);
    }

    /**
     * With active false, or before the view exists, only the field changes; initViews installs the
     * adapter when the view is built.
     */
    public void replaceAdapter(DataListAdapter adapter, boolean active) {
        this.adapter = adapter;
        if (active && recyclerView != null) {
            recyclerView.setIAdapter(adapter);
        }
    }

    public void addHeaderView(View headerView) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                recyclerView.addHeaderView(headerView);
            }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decorator) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                recyclerView.addItemDecoration(decorator);
            }
        });
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decorator) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                recyclerView.removeItemDecoration(decorator);
            }
        });
    }

    @Override
    public void setPresenter(@NonNull DataListContract.ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                // A true return from the hook means the interceptor handled the indicator itself,
                // so the dialog is skipped. The dialog is created once and then reused.
                if (interceptor == null || !interceptor.onShowLoading()) {
                    // A detached fragment has no activity to host the dialog.
                    if (!isActive() || activity == null) return;
                    if (loadingDialog == null) loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                if (interceptor == null || !interceptor.onHideLoading()) {
                    // Dismissing is skipped when no dialog has ever been created.
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshEnabled(isRefreshing);
            }
        });
    }

    @Override
    public void setLoadMoreEnabled(boolean moreEnabled) {
        // Runs on the calling thread, not through the queue. The value goes straight to
        // setNoMoreData, so the presenter's !hasMore passes true when no page is left.
        refreshLayout.setNoMoreData(moreEnabled);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshEnabled(refreshEnabled);
            }
        });
    }

    @Override
    public void showData(List<DataItem> items) {
        if (interceptor == null || !interceptor.onDataLoaded(items)) {
            // The presenter calls this from runnables it posts with postToMainThread; the adapter
            // is updated directly, not through uiHandler.
            adapter.replaceItems(items);
        }
    }

    @Override
    public void showEmpty() {
        if (interceptor == null || !interceptor.onEmpty()) {
            // Empty and error results both clear the list by passing null.
            adapter.replaceItems((List<DataItem>) null);
        }
    }

    @Override
    public void showLoadError(int errorCode, String msg) {
        if (interceptor == null || !interceptor.onLoadError(errorCode, msg)) {
            adapter.replaceItems((List<DataItem>) null);
        }
    }

    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh animation after a refresh, whether it succeeded or failed.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoading2() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Unlike the dialog methods, this runs on the calling thread. The activity check still guards
     * a detached fragment; a failure with no answer (server not reached) has no message to toast.
     */
    @Override
    public void showToast(String msg) {
        if (interceptor == null || !interceptor.onToast(msg)) {
            if (!isActive() || activity == null || msg == null) return;
            ToastUtils.showToast(activity, msg);
        }
    }

    public void scrollToPosition(final int position) {
        uiHandler.enqueue(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });
    }

}
