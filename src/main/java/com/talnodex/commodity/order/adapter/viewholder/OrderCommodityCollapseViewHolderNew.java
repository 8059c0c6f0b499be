/*
 * Shows a collapsed product group of an existing order, where commodities and giveaways come from
 * OrderDetailData already grouped into sublists. The constructor gives the inner RecyclerView an
 * adapter over two lists of lists owned by the holder. bindData refills them in place, toggles the
 * giveaway heading, and calls notifyDataSetChanged.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.order.adapter.OrderCommodityCollapseAdapter;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommodityCollapseViewHolderNew extends RecyclerView.ViewHolder {

    @BindView(R.id.itemRecyclerView)
    RecyclerView itemRecyclerView;
    private OrderCommodityCollapseAdapter adapter;
    /**
     * Cleared and refilled on every bind rather than reassigned, so the references passed to the
     * adapter stay current.
     */
    private List<List<ModifyOrderEntityFromNet.Commodity>> commodityGroups = new ArrayList<>();
    private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = new ArrayList<>();
    @BindView(R.id.collapse_title)
    TextView collapseTitle;

    public OrderCommodityCollapseViewHolderNew(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        adapter = new OrderCommodityCollapseAdapter(commodityGroups, giveAwayGroups, context);
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setLayoutManager(layoutManager);
        itemRecyclerView.setAdapter(adapter);
        itemRecyclerView.setFocusable(false);
    }

    public void bindData(OrderDetailData data) {

        // Local variables shadow the fields, which is why the copies below go through this.
        List<List<ModifyOrderEntityFromNet.Commodity>> commodityGroups = data.getCommodityListCollapse();
        List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = data.getGiveawayListCollapse();
        // The heading uses the zengpin string and is shown only when CollectionUtils.isEmpty does
        // not report the giveaway groups as empty. Otherwise it is hidden, so a recycled holder
        // drops a heading from an earlier group.
        if (!CollectionUtils.isEmpty(giveAwayGroups)) {
            collapseTitle.setVisibility(View.VISIBLE);
            collapseTitle.setText(R.string.zengpin);
        } else {
            collapseTitle.setVisibility(View.GONE);
        }
        this.commodityGroups.clear();
        // A null result from the data leaves the list empty after clear, instead of throwing in
        // addAll.
        if (commodityGroups != null)
            this.commodityGroups.addAll(commodityGroups);
        this.giveAwayGroups.clear();
        if (giveAwayGroups != null)
            this.giveAwayGroups.addAll(giveAwayGroups);
        adapter.notifyDataSetChanged();
    }
}
