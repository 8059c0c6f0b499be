/*
 * Relays a click to onNumberClick on an OrderCommodityItemAdapter view holder, passing the
 * ModifyOrderEntityFromNet.Commodity captured at construction and the clicked view, so each
 * listener is bound to one commodity.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

final class CommodityNumberClickListener implements View.OnClickListener {

    CommodityNumberClickListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, ModifyOrderEntityFromNet.Commodity commodity) {
        this.viewHolder = viewHolder;
        this.commodity = commodity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final ModifyOrderEntityFromNet.Commodity commodity;

    @Override
    public void onClick(View view) {
        viewHolder.onNumberClick(commodity, view);
    }
}
