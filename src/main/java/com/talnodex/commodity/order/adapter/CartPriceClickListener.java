/*
 * Relays a click to onCartPriceClick on an OrderCommodityItemAdapter view holder, passing the
 * CartLineItem captured at construction and the clicked view, so each row's listener carries its
 * own line item.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.entity.CartLineItem;

final class CartPriceClickListener implements View.OnClickListener {

    CartPriceClickListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, CartLineItem commodityEntity) {
        this.viewHolder = viewHolder;
        this.commodityEntity = commodityEntity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final CartLineItem commodityEntity;

    @Override
    public void onClick(View view) {
        viewHolder.onCartPriceClick(commodityEntity, view);
    }
}
