/*
 * Shows the plugin search screen: a search bar, a layered status frame and a pull-to-refresh list
 * with a load-more footer. User actions go to the presenter set by the activity: submitting a
 * keyword calls search, pulling calls refresh, and reaching the footer calls loadMore. The
 * presenter answers through the view methods, which fill the adapter, switch the status layer, and
 * start or stop the loading dialog and indicators. Tapping a row opens the plugin's detail page.
 */
package com.talnodex.ent_plugin.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class PluginSearchFragment extends BaseBaseFragment implements PluginSearchContract.PluginSearchView {
    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.rv_list)
    IRecyclerView rvList;

    private LoadingDialog loadingDialog;
    private LoadMoreFooterView loadMoreFooter;
    private PluginSearchContract.PluginSearchPresenter presenter;
    private PluginListAdapter adapter;

    /**
     * Starts with an empty arguments bundle; the presenter is supplied afterwards through
     * setPresenter.
     */
    public static PluginSearchFragment newInstance() {
        PluginSearchFragment fragment = new PluginSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is made here, before onCreateView, so initView can attach it and it outlives
        // a recreated view.
        createAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plugin_search, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * The listeners call the presenter without a null check, so it must be set before the user can
     * search, refresh or load more.
     */
    public void setPresenter(PluginSearchContract.PluginSearchPresenter presenter) {
        this.presenter = presenter;
    }

    private void createAdapter() {
        adapter = new PluginListAdapter(getActivity());
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setIAdapter(adapter);
        // The footer is kept so that the load-more listener and hideLoadMore can read and set its
        // status.
        loadMoreFooter = (LoadMoreFooterView) rvList.getLoadMoreFooterView();

        sbSearch.setAutoSearchEnable(false);
        // Keywords are capped at 100 characters.
        sbSearch.addFilter(new InputFilter.LengthFilter(100));

        initListeners();
    }

    private void initListeners() {
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the keyword switches to layer 1, the same layer showPlugins uses for an
                // empty result. The adapter's rows are not cleared.
                flStatus.setLayer(1);
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean auto, boolean case_sensitive, String keyword) {
                presenter.search(keyword);
            }
        });

        // 刷新
        rvList.setOnRefreshListener(new com.aspsine.irecyclerview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        // 加载更多
        rvList.setOnLoadMoreListener(new com.aspsine.irecyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page is requested only when the footer's canRetry is true and the list already
                // has rows. The footer is set to loading first, and hideLoadMore sets it to gone
                // when the presenter replies.
                if (loadMoreFooter.canRetry() && adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                    presenter.loadMore();
                }
            }
        });
        adapter.setItemClickListener(new ItemClickListener<PluginInfo2>() {
            @Override
            public void onItemClick(int childAdapterPosition, PluginInfo2 pluginInfo2) {
                openPluginDetail(pluginInfo2);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void showLoading() {
        // The dialog is shown only while the fragment is active. It is created on first use and
        // then reused, and the isShowing check avoids showing it twice.
        if (isActive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPlugins(List<PluginInfo2> list) {
        // Layer 0 shows the list, and layer 1 is used when the list is empty or null. The adapter
        // is filled either way.
        int layer = CollectionUtils.isEmpty(list) ? 1 : 0;
        flStatus.setLayer(layer);
        adapter.setPlugins(list);
    }

    @Override
    public void appendPlugins(List<PluginInfo2> list) {
        adapter.addPlugins(list);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvList.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void showError() {
        // Layer 2 is used only when a search fails.
        flStatus.setLayer(2);
    }

    private void openPluginDetail(PluginInfo2 pluginInfo2) {
        // Uses the activity field from the base fragment; when it is null, the tap is ignored.
        if (activity != null) {
            PluginDetailActivity.start(activity, pluginInfo2.getPluginId());
        }
    }

    @Override
    public void showLoading2() {
        // Stops the pull-to-refresh indicator. The presenter calls this after every refresh reply,
        // whether it succeeds, fails or is dropped.
        rvList.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        // Hides the footer after each load-more reply.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
    }
}
