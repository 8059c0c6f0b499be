/*
 * Fragment that shows a search bar above a load-more list and acts as the DataSearchView for the
 * presenter injected through setPresenter. The adapter is created in onCreate and the views and
 * listeners are wired in onCreateView. The first search, using the bar's current keyword, runs in
 * onActivityCreated, so the presenter must be set before then. Search submits, clears, reaching
 * the list end and row clicks all go to the presenter. The presenter calls back to switch between
 * the list and the empty container and to drive the footer.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.AppUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnKeywordChangedListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class DataSearchFragment extends BaseFragment implements DataSearchContract.DataSearchView {

    //----------------------------------------
    // View Fields
    //----------------------------------------
    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.rv_list)
    IRecyclerView rvList;
    @BindView(R.id.ll_empty_container)
    LinearLayout llEmptyContainer;

    //----------------------------------------
    // Business Fields
    //----------------------------------------
    private DataSearchAdapter adapter;
    private DataSearchContract.DataSearchPresenter presenter;

    private Context context;
    /**
     * The list's load-more footer. It is set to LOADING when a page is requested and to GONE by
     * hideLoadMore when the page is settled.
     */
    private LoadMoreFooterView footerView;

    //----------------------------------------
    // Public Methods
    //----------------------------------------
    public static DataSearchFragment newInstance() {
        DataSearchFragment fragment = new DataSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //----------------------------------------
    // Lifecycle Methods
    //----------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_followed_customer, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchCustomers();
    }

    //----------------------------------------
    // Public Methods
    //----------------------------------------

    public void setPresenter(DataSearchContract.DataSearchPresenter presenter) {
        this.presenter = presenter;
    }

    //----------------------------------------
    // Internal Methods
    //----------------------------------------
    private void initAdapter() {
        // The context is captured once here and later used for both the adapter and the layout
        // manager.
        context = getContext();

        adapter = new DataSearchAdapter(context);

        adapter.setOnItemClickListener(new DataSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DataSearchResult item, int position) {
                // Only the item is forwarded; the adapter's position argument is not used.
                presenter.selectResult(item);
            }
        });
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        rvList.setIAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        footerView = (LoadMoreFooterView) rvList.getLoadMoreFooterView();
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More pages are requested only when the footer allows a retry and the list
                // already has rows. The footer shows LOADING until the presenter calls
                // hideLoadMore.
                if (footerView.canRetry() && adapter.getItemCount() > 0) {
                    footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                    presenter.loadMore();
                }
            }
        });
        sbSearch.setSearchDelayMills(200);
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean empty, boolean fromClear, String currentWord) {
                // Empty submissions are ignored here; clearing is handled by the clear listener,
                // which searches with an empty string.
                if (empty) {
                    return;
                }
                // The keyboard is hidden for a typed search but not for one that comes from
                // clearing.
                if (!fromClear) {
                    AppUtils.hideKeyboard(activity);
                }
                presenter.search(currentWord);
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                presenter.search("");
            }
        });
        sbSearch.setOnKeywordChangedListener(new OnKeywordChangedListener() {
            @Override
            public void onKeywordChanged(String word) {
                // The keyword is only stored, and rows pick up the new highlight when the next
                // results are set and rebound.
                adapter.setKeyword(word);
            }
        });
    }

    private void searchCustomers() {
        presenter.search(sbSearch.getKeyword());
    }

    // 仅仅考虑空状态与非空状态切换
    private static final int STATE_NOT_EMPTY = 0;
    private static final int STATE_EMPTY = 1;

    /**
     * Only the two states are handled; any other value leaves both views as they are.
     */
    private void switchView(int state) {
        switch (state) {
            case STATE_EMPTY:
                llEmptyContainer.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                break;
            case STATE_NOT_EMPTY:
                llEmptyContainer.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showEmpty() {
        switchView(STATE_EMPTY);
    }

    @Override
    public void showResults(List<DataSearchResult> results) {
        switchView(STATE_NOT_EMPTY);
        adapter.setItems(results);
    }

    @Override
    public void showToast(String message) {
        // Results arrive asynchronously, so the toast is skipped once the fragment is inactive or
        // has no activity.
        if (!isActive() || activity == null) {
            return;
        }
        ToastUtil.showToast(activity, message);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // The presenter enables this only when the last page was full.
        rvList.setLoadMoreEnabled(enabled);
    }

    @Override
    public void hideLoadMore() {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
    }
}
