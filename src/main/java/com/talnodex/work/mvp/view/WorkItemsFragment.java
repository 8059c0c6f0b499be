/*
 * Shows one page of work items as a grid and routes taps on them. newInstance packs the wrapper,
 * column count and divider flag into the arguments; onCreate reads them and builds the adapter,
 * which onViewCreated later attaches to the RecyclerView. Taps on the two order-creation ids open
 * customer selection with request code 1 or 2, and other items handle their own click.
 * onActivityResult then turns the chosen customer code into a CartRequest and opens commodity
 * selection with request code 3, passing true for a new order and false for a refund.
 */
package com.talnodex.work.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.request.CartRequest;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;
import com.talnodex.widget.recyclerView.GridDividerDecoration;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.entity.WorkItemWrapper;
import com.talnodex.work.mvp.view.adapter.WorkItemsAdapter;

/**
 * Description :
 * <p>
 * 对应Dir下的条目
 * </p>
 */
public class WorkItemsFragment extends BaseBaseFragment {

    // data
    private WorkItemWrapper itemWrapper;
    private WorkItemsAdapter adapter;
    private int spanCount;
    private boolean showDivider;

    // ui
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Values go into the arguments Bundle rather than fields, so Android can restore them when it
     * recreates the fragment.
     */
    public static WorkItemsFragment newInstance(WorkItemWrapper wrapper, int spanCount, boolean showDivider) {
        WorkItemsFragment fragment = new WorkItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAM_DATA", wrapper);
        bundle.putInt("PARAM_SPANCOUNT", spanCount);
        bundle.putBoolean("PARAM_SHOWDIVIDER", showDivider);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // The keys must match those written in newInstance.
        itemWrapper = bundle.getParcelable("PARAM_DATA");
        // getInt yields 0 if the key is absent, while the divider flag below defaults to false
        // explicitly.
        spanCount = bundle.getInt("PARAM_SPANCOUNT");
        showDivider = bundle.getBoolean("PARAM_SHOWDIVIDER", false);

        // The adapter is built in onCreate, before any view exists, so onViewCreated can attach it
        // right away.
        adapter = new WorkItemsAdapter(itemWrapper.getWorkItemList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                WorkItemsAdapter adapter = (WorkItemsAdapter) quickAdapter;
                WorkItem item = adapter.getItem(i);
                // Comparing with the constant first keeps a null item id from throwing.
                if ("F_PSI_ORDER_CREATE".equals(item.getId())) {
                    // 创建订单
                    SelectCustomerActivity.start(WorkItemsFragment.this, 1, 1);
                } else if ("F_PSI_ORDER_REFUND_CREATE".equals(item.getId())) {
                    // 创建退货单
                    SelectCustomerActivity.start(WorkItemsFragment.this, 2, 1);
                } else {
                    // Any item other than the two order-creation ids runs its own click behaviour
                    // with the fragment's context.
                    item.onItemClick(WorkItemsFragment.this.getContext());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_workitems, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_workroot);
        recyclerView.setFocusable(false);
        // spanCount sets the number of columns; WorkItemsPagerAdapter passes 4.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), spanCount));
        if (showDivider){
            // The decoration is built with the activity field inherited from the base fragment.
            GridDividerDecoration gridDividerDecoration = new GridDividerDecoration(activity);
            recyclerView.addItemDecoration(gridDividerDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult handles request codes 1 and 2, the values that differ between the two
        // start calls above; other codes, including 3, are ignored here.
        switch (requestCode) {
            case 1 :
                // A cancelled selection or a missing Intent does nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String customerCode = data.getStringExtra("code");
                    // true marks a new order here; the refund branch below passes false.
                    SelectCommodityActivity.launch(this, 3, new CartRequest(customerCode, true));
                }
                break;
            case 2 :
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String customerCode = data.getStringExtra("code");
                    SelectCommodityActivity.launch(this, 3, new CartRequest(customerCode, false));
                }
                break;
        }
    }
}
