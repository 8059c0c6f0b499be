/*
 * Shows the orders the user has already picked and lets them remove any one after a confirm
 * dialog, then hands the trimmed list back to the caller. start packs the selection under the
 * "selected" key. onCreate reads it back, wires a DataListFragment to a ChosenOrderDataProvider
 * that shares the same list, then loads it. Leaving through either the toolbar back icon or the
 * system back key returns RESULT_OK with the current list under the same key.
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
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderNoWithId;
import com.talnodex.widget.dialog.TwoButtonDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ChosenOrderListActivity extends UserTrackActivity {

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private FragmentManager fragmentManager;
    private ChosenOrderDataProvider orderListProvider;
    private ArrayList<OrderNoWithId> selectedOrders;

    public static void start(Activity activity, ArrayList<OrderNoWithId> selectedOrders, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ChosenOrderListActivity.class);
        // This key must match the one read in initData and the one written in finishWithSelection.
        intent.putParcelableArrayListExtra("selected", selectedOrders);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshed before any row binds, because the view holder formats pay amounts with
        // AmountFormat.
        AmountFormat.refreshDecimals();
        // initData must run first, because initView binds the fragment to the provider that
        // initData creates, and refreshList needs that binding.
        initData();
        initView();
        refreshList();
    }

    private void refreshList() {
        orderListProvider.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        selectedOrders = getIntent().getParcelableArrayListExtra("selected");
        // A missing extra becomes an empty list, so the provider and the delete handler never
        // receive null.
        if (selectedOrders == null) {
            selectedOrders = new ArrayList<>();
        }
        orderListProvider = new ChosenOrderDataProvider(selectedOrders);
        fragmentManager = getSupportFragmentManager();
    }

    private void initView() {
        setContentView(R.layout.activity_chosen_order_list);
        ButterKnife.bind(this);

        DataListFragment listFragment;
        // Reuses a list fragment the manager already holds in the container, such as one restored
        // after the activity is recreated, instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (null != fragment && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstanceWithTag("订单列表");
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, listFragment).commit();
        }
        DataListAdapter adapter = new DataListAdapter(ChosenOrderListActivity.this);
        adapter.setDefaultLayoutId(R.layout.view_chosen_order_list_item);
        adapter.setViewHolderFactory((v, type) -> {
            ChosenOrderListViewHolder holder = new ChosenOrderListViewHolder(v);
            // Deleting removes the row from the adapter and the matching entry from the shared
            // selection list, found by order id, so the two stay in step.
            holder.setItemClickListener((position, order) -> {
                TwoButtonDialog dialog = new TwoButtonDialog(ChosenOrderListActivity.this);
                dialog.setContentText(R.string.shanchucidingdan);
                dialog.setLeftClickListener(view -> dialog.dismiss());
                dialog.setRightClickListener(v1 -> {
                    adapter.removeItem(position);
                    int index = OrderNoWithId.indexOf(selectedOrders, order.getOrderId());
                    selectedOrders.remove(index);
                });
                dialog.setRightButtonText(R.string.shanchu);
                dialog.setLeftButtonText(R.string.quxiao);
                dialog.show();
            });
            return holder;
        });
        listFragment.setAdapter(adapter);
        // Switches the status frame's layer to match the list state, then lets the default
        // handling run: 0 on data, 1 while loading, 2 on error.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onShowLoading() {
                flStatus.setLayer(1);
                return super.onShowLoading();
            }

            @Override
            protected boolean onLoadError(int errorCode, String msg) {
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, msg);
            }
        });

        // Pull-to-refresh is turned off, so the list loads only from the refresh call in onCreate.
        listFragment.setRefreshing(false);
        listFragment.setRefreshEnabled(false);
        // Binding last gives the fragment its presenter only after its adapter and interceptor are
        // set.
        orderListProvider.bindFragment(listFragment);
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // Returns the same list object that the deletes have trimmed.
        data.putParcelableArrayListExtra("selected", selectedOrders);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishWithSelection();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }
}
