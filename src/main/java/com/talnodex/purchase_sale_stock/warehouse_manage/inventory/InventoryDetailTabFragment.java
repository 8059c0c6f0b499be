/*
 * Shows a list of inventory item details in a RecyclerView and opens a commodity's detail page
 * when a row is tapped. Items passed to setItems are held in pendingItems and pushed into the
 * adapter only once the view is active. onActivityCreated retries that flush, so setItems may be
 * called before or after the view exists. An empty list shows the empty-state layout instead of
 * rows.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.base.ui.message.MessageFragment;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryItemDetail;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点仓库/点点详情Tab页
 */
public class InventoryDetailTabFragment extends MessageFragment {

    /**
     * The arguments bundle is left empty because items arrive later through setItems, not as
     * arguments.
     */
    public static InventoryDetailTabFragment newInstance() {
        Bundle args = new Bundle();
        InventoryDetailTabFragment fragment = new InventoryDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    private InventoryDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_detail_tab, container, false);
        // The unbinder is kept so onDestroyView can release the bound RecyclerView.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view. Because pendingItems is cleared after each flush, a
        // recreated view stays empty until setItems is called again.
        adapter = new InventoryDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(
                new DividerDecoration.Builder(getContext())
                        .margin(ViewUtils.dpToPx(getContext(), 15.0f), 0)
                        .colorRes(R.color.divider_line)
                        .size(ViewUtils.dpToPx(getContext(), 0.5f))
                        .build()
        );
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((ada, view1, position) -> {
            // Each row is cast to InventoryItemDetail, so the adapter must hold only that type,
            // and its model id becomes the commodity id string.
            InventoryItemDetail itemDetail = (InventoryItemDetail) ada.getItem(position);
            Long commodityId = itemDetail.getModelId();
            CommodityDetailNavigator.openCommodityDetail(activity, String.valueOf(commodityId), null);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flushes any items that setItems stored while the view was not yet active.
        showPendingItems();
    }

    // Shows the pending items once the view is active
    private void showPendingItems() {
        // Null means nothing is waiting. setItems always stores a non-null list, even when its
        // input is null.
        if (!isViewActive() || pendingItems == null) {
            return;
        }
        adapter.setNewData(pendingItems);
        if (CollectionUtils.isEmpty(pendingItems)) {
            adapter.setEmptyView(R.layout.data_empty_erro_layout, recyclerView);
        }
        // Clearing the list after the flush keeps a later call from applying the same list twice.
        pendingItems = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Buffer between setItems and the adapter. It is non-null only while items are waiting for the
     * view.
     */
    private volatile ArrayList<InventoryItemDetail> pendingItems;

    public void setItems(List<InventoryItemDetail> items) {
        // Each call makes a fresh copy, so later changes to the caller's list do not reach the
        // adapter. A null input becomes an empty list, which then shows the empty view.
        pendingItems = new ArrayList<>();
        if (items != null) {
            pendingItems.addAll(items);
        }
        showPendingItems();
    }
}
