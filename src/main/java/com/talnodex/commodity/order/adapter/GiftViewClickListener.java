/*
 * Forwards every click to the given gift holder's showOrderLockDialog, passing along the view that
 * was clicked.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

final class GiftViewClickListener implements View.OnClickListener {

    private final OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder;

    GiftViewClickListener(OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.showOrderLockDialog(v);
    }
}
