/*
 * Relays a click to onCommodityCommentClick on an OrderCommodityItemAdapter view holder, passing
 * the ModifyOrderEntityFromNet.Commodity captured at construction and the clicked view, so each
 * listener is tied to one commodity of the order.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

final class CommodityCommentClickListener implements View.OnClickListener {

    CommodityCommentClickListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, ModifyOrderEntityFromNet.Commodity commodity) {
        this.viewHolder = viewHolder;
        this.commodity = commodity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final ModifyOrderEntityFromNet.Commodity commodity;

    @Override
    public void onClick(View view) {
        viewHolder.onCommodityCommentClick(commodity, view);
    }
}
