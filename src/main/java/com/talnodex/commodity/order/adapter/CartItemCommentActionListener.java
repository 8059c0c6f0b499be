/*
 * Relays a click to onCartItemCommentAction on an OrderCommodityItemAdapter view holder, handing
 * over the CartLineItem fixed at construction and the clicked view; both fields are final, so one
 * instance always targets the same pair.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.entity.CartLineItem;

final class CartItemCommentActionListener implements View.OnClickListener {

    CartItemCommentActionListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, CartLineItem commodityEntity) {
        this.viewHolder = viewHolder;
        this.commodityEntity = commodityEntity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final CartLineItem commodityEntity;

    @Override
    public void onClick(View view) {
        viewHolder.onCartItemCommentAction(commodityEntity, view);
    }
}
