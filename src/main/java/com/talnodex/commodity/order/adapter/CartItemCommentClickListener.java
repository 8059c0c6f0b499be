/*
 * Relays a click to onCartItemCommentClick on an OrderCommodityItemAdapter view holder with the
 * CartLineItem captured at construction and the clicked view, so the holder knows which line item
 * the click belongs to.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.entity.CartLineItem;

final class CartItemCommentClickListener implements View.OnClickListener {

    CartItemCommentClickListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, CartLineItem commodityEntity) {
        this.viewHolder = viewHolder;
        this.commodityEntity = commodityEntity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final CartLineItem commodityEntity;

    @Override
    public void onClick(View view) {
        viewHolder.onCartItemCommentClick(commodityEntity, view);
    }
}
