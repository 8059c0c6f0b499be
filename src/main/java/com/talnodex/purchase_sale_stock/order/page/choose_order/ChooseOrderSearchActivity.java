/*
 * Lets the user search orders by keyword and pick one or several, handing the picks back to the
 * caller as a parcelable list under "selected". start passes the multi-select flag and current
 * selection; onCreate reads them, inflates the layout and sets up status layers, the paged list
 * and the search bar. Each search reloads from page one through the repository, tagging every
 * order with the keyword so rows can highlight it, while the interceptor switches status layers on
 * load, empty and error. Single-select returns on the first tap; multi-select toggles orders in
 * the shared list until the user leaves, which returns it.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderDataRouter;
import com.talnodex.purchase_sale_stock.order.data.repository.OrderRepository;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择订单搜索
 */

public class ChooseOrderSearchActivity extends UserTrackActivity {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * selectedOrders is the same list handed to every row holder, so edits made here show up on
     * each row's next bind.
     */
    private OrderDataRouter orderRepository;
    private FragmentManager fragmentManager;
    private DataListPresenter pageLoader;
    private ArrayList<OrderNoWithId> selectedOrders;
    private boolean multiSelect;

    /**
     * The caller receives the result under this requestCode, with the chosen orders in the
     * "selected" extra.
     */
    public static void start(Activity activity, boolean multiSelect, ArrayList<OrderNoWithId> selectedOrders, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ChooseOrderSearchActivity.class);
        intent.putExtra("multi", multiSelect);
        intent.putParcelableArrayListExtra("selected", selectedOrders);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields must run first because initList uses fragmentManager, orderRepository,
        // multiSelect and selectedOrders.
        initFields();
        initViews();
        initExtras();
    }

    private void initFields() {
        fragmentManager = getSupportFragmentManager();
        orderRepository = OrderDataRouter.createDefault();
        multiSelect = getIntent().getBooleanExtra("multi", false);
        selectedOrders = getIntent().getParcelableArrayListExtra("selected");
    }

    private void initViews() {
        setContentView(R.layout.activity_order_search);

        ButterKnife.bind(this);

        initStatusLayers();
        initList();
        bindSearchListeners();
    }

    private void initStatusLayers() {
        // Layer 100 holds the initial prompt and stays until the first search; clearing the search
        // returns to it. Layer 0 is shown when data loads and layer 1 when results are empty.
        flStatus.addLayer(100, R.layout.view_order_search_init);
        flStatus.setLayer(100);

        flStatus.addLayer(1);
        flStatus.addLayer(1, R.layout.view_search_common_empty);
    }

    private void initList() {
        // Reuses a list fragment already in the container, such as one restored after the activity
        // is recreated, instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        DataListFragment listFragment;
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }

        DataListAdapter adapter = new DataListAdapter(this);
        adapter.setDefaultLayoutId(R.layout.view_choose_order_list_item);
        // Each new holder gets the current multiSelect flag and the shared selectedOrders list.
        adapter.setViewHolderFactory((v, i) -> {
            ChooseOrderListViewHolder viewHolder = new ChooseOrderListViewHolder(v, multiSelect, selectedOrders);
            viewHolder.setItemClickListener((position1, order) -> {
                // Multi-select toggles by order id: a tapped order already in the list is removed,
                // otherwise it is added with its id and number.
                if (multiSelect) {
                    int index = OrderNoWithId.indexOf(selectedOrders, order.getOrderId());
                    if (index >=0) selectedOrders.remove(index);
                    else {
                        OrderNoWithId orderNoWithId = new OrderNoWithId();
                        orderNoWithId.setOrderId(order.getOrderId());
                        orderNoWithId.setOrderNo(order.getOrderNO());
                        selectedOrders.add(orderNoWithId);
                    }
                } else {
                    // In single-select mode a tap ends the screen, returning the tapped order as
                    // the only selection.
                    OrderNoWithId orderNoWithId = new OrderNoWithId();
                    orderNoWithId.setOrderId(order.getOrderId());
                    orderNoWithId.setOrderNo(order.getOrderNO());
                    selectedOrders.clear();
                    selectedOrders.add(orderNoWithId);
                    returnSelection();
                }
                // Refreshes the tapped row so its checkbox reflects the new selection.
                adapter.notifyItemChanged(position1);
            });
            return viewHolder;
        });
        listFragment.setAdapter(adapter);
        listFragment.setInterceptor(new DataListInterceptor() {

            @Override
            protected boolean onDataLoaded(List<DataItem> dataItems) {
                // Each outcome first shows its status layer, then leaves the rest to the base
                // interceptor.
                flStatus.setLayer(0);
                return super.onDataLoaded(dataItems);
            }

            @Override
            protected boolean onLoadError(int code, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(code, msg);
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return super.onEmpty();
            }
        });

        // Pages start at 1 with 30 orders each; the keyword is read from the search bar on every
        // page request, so later pages use whatever is typed at that moment.
        pageLoader = new DataListPresenter(1, 30, (page, pageSize, callback) -> {
            String keyword = sbSearch.getKeyword();
            orderRepository.queryOrdersSorted(keyword,
                    null, page, pageSize, OrderRepository.SortOrder.DESC, new DataCallback<List<Order>>() {
                        @Override
                        public void onSuccess(List<Order> data) {
                            List<DataItem> dataItems = CollectionUtils.convert(data, (index, entity) -> {
                                // Status authority is computed before wrapping because the row
                                // reads hasStatusAuthority to color the status text.
                                entity.determinStatusAuthority();
                                DataItem dataItem = new DataItem(entity.getCode(), entity.getOrderNO(), entity);
                                // The keyword travels with each item so rows highlight the same
                                // text that was searched for.
                                dataItem.putExtra("keyword", keyword);
                                return dataItem;
                            });
                            callback.onSuccess(dataItems);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            callback.onFailure(errCode, errMsg);
                        }
                    });
        });
        pageLoader.attachView(listFragment);
        listFragment.setPresenter(pageLoader);
    }

    private void bindSearchListeners() {
        // Every search restarts from the first page.
        sbSearch.setOnSearchListener((keyword, type, data) -> pageLoader.loadFirstPage());
        sbSearch.setBackOnClickListener(this::onBackClick);
        sbSearch.setOnClearListener(() -> {
            flStatus.setLayer(100);
        });
        // Only the back listener set last takes effect; it returns the current selection.
        sbSearch.setBackOnClickListener(this::onConfirmClick);
    }

    final void onBackClick(View view){
        onBackPressed();
    }

    final void onConfirmClick(View view){
        returnSelection();
    }

    /**
     * Always finishes with RESULT_OK and the current list, which may be unchanged or empty.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected", selectedOrders);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnSelection();
    }

    private void initExtras() {
    }
}
