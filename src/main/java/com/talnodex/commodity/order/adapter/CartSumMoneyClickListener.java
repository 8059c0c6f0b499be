/*
 * Relays a click to onCartSumMoneyClick on an OrderCommodityItemAdapter view holder, passing the
 * CartLineItem captured at construction and the clicked view, so each row's listener is tied to
 * one line item.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.entity.CartLineItem;

final class CartSumMoneyClickListener implements View.OnClickListener {

    CartSumMoneyClickListener(OrderCommodityItemAdapter.CommodityViewHolder viewHolder, CartLineItem commodityEntity) {
        this.viewHolder = viewHolder;
        this.commodityEntity = commodityEntity;
    }

    private final OrderCommodityItemAdapter.CommodityViewHolder viewHolder;
    private final CartLineItem commodityEntity;

    @Override
    public void onClick(View view) {
        viewHolder.onCartSumMoneyClick(commodityEntity, view);
    }
}
