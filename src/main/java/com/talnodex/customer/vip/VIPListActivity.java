/*
 * Shows the VIP customer list one page at a time, with a sort choice in a drawer, pull-to-refresh
 * and load-more. onCreate builds the presenter, adapter and LoadStateController, then initViews
 * wires the sort fragment, swipe listeners and RecyclerView and asks for the first page. Sort
 * picks, swipe gestures and a returning activity that reports a follow-state change are passed to
 * VIPListPresenter. The presenter answers through the VipListView methods here, which forward to
 * loadStateController.
 */
package com.talnodex.customer.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.customer.vip.adapter.VIPListAdapter;
import com.talnodex.customer.vip.base.VIPListPresenter;
import com.talnodex.customer.vip.view.VipListView;
import com.talnodex.fromcrm.sort.SortFragment;
import com.talnodex.fromcrm.sort.SortItem;
import com.talnodex.fromcrm.sort.SortSelectListener;
import com.talnodex.fromcrm.ui.CRMBaseActivity;
import com.talnodex.fromcrm.view.FromCrmView;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.swipetoloadlayout.OnSwipeLoadListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.widget.VerticalDrawerLayout;

import java.util.List;

/**
 * 客户VIP列表
 */

public class VIPListActivity extends CRMBaseActivity implements
        ListDataView<CrmCustomer>,
        VipListView,
        SortSelectListener,
        FromCrmView,
        SwipeLoadMoreListener,
        OnSwipeLoadListener {

    //--------view----------
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.layout_drawer)
    VerticalDrawerLayout layout_drawer;
    //--------adapter---------
    private VIPListAdapter adapter;
    //--------data---------
    private VIPListPresenter presenter;
    /**
     * Holds the list and loading state for the adapter, swipe layout and empty view; the
     * VipListView callbacks in this class only forward to it.
     */
    private LoadStateController<CrmCustomer> loadStateController;
    @BindView(R.id.empty_view)
    View emptyView;


    /**
     * Plain intent with no extras; the list always starts on page 1 with the presenter's default
     * sort.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VIPListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip_list);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.bind(this);
        presenter = new VIPListPresenter(this);
        adapter = new VIPListAdapter(this);
        // Built after binding and after the adapter because it is handed the adapter,
        // swipeToLoadLayout and emptyView; initViews then relies on it through setRefreshing.
        loadStateController = new LoadStateController<>(adapter, swipeToLoadLayout, emptyView);
        initViews();
    }

    private void initViews() {
        //--------设置筛选---------
        SortFragment sortFragment = (SortFragment) getSupportFragmentManager().findFragmentById(R.id.sort_fragment);
        // The list must have at least one item: the label below reads index 0 even when the sort
        // fragment is missing.
        List<SortItem> data = presenter.getSortItems();
        // If the layout has no sort fragment, onSortSelected is never called, but the label is
        // still set.
        if (sortFragment != null) {
            sortFragment.setItems(data);
            sortFragment.setListener(this);
        }
        tv_sort.setText(data.get(0).getName());
        //-------设置下拉刷新及加载更多-----------
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Clears any refresh indicator before the first request; this needs loadStateController to
        // exist already.
        setRefreshing(false);
        //--------设置列表----------
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView takes focus itself instead of handing it to its row views.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setAdapter(adapter);
        //--------加载第一页----
        presenter.reload();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for request code 1638, RESULT_OK and a true "follow_state_change"
        // extra. It goes back to page 1 and replaces the list.
        if (1638 == requestCode) {
            if (RESULT_OK == resultCode) {
                boolean followStateChanged = data.getBooleanExtra("follow_state_change", false);
                if (followStateChanged) {
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

    @OnClick(R.id.top_left_text)
    void doBack() {
        finish();
    }

    @OnClick(R.id.btn_sort)
    void onSortClick() {
        toggleDrawer();
    }

    @OnClick(R.id.btn_search)
    void onSearchClick() {
        // Started without a result, so searching never refreshes this list.
        startActivity(new Intent(this, VIPSearchActivity.class));
    }

    private void toggleDrawer() {
        if (layout_drawer.isOpen()) {
            layout_drawer.close();
        } else {
            layout_drawer.open();
        }
    }


    //----------VipListView--------------
    @Override
    public void setItems(List<CrmCustomer> items) {
        // The presenter calls this for page 1, replacing the contents; later pages come through
        // addItems.
        loadStateController.setItems(items);
    }

    @Override
    public void addItems(List<CrmCustomer> items) {
        loadStateController.addItems(items);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        loadStateController.setRefreshing(refreshing);
    }

    @Override
    public void setLoading(boolean loadMoreEnabled) {
        // The presenter passes true when a refresh request is subscribed and false when any
        // request ends.
        loadStateController.setLoading(loadMoreEnabled);
    }

    @Override
    public void finishRefresh() {
        loadStateController.finishRefresh();
    }

    @Override
    public void onSortSelected(SortItem item) {
        // The label always changes, but the presenter reloads only when the sort id differs, so
        // picking the current sort just closes the drawer.
        layout_drawer.close();
        tv_sort.setText(item.getName());
        presenter.changeSort(item);
    }
    //---------SwipeLoadMoreListener-------------

    @Override
    public void onLoadMore() {
        // The presenter moves to the next page before it requests it.
        presenter.loadNextPage();
    }

    //---------OnSwipeLoadListener------------------
    @Override
    public void onLoad() {
        // Swipe-down refresh: the presenter resets to page 1.
        presenter.refresh();
    }

}
