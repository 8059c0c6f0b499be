package com.talnodex.commodity.order.adapter;

import android.view.View;

/**
 * Carries no item. showStockLockDialog gets only the gift holder and the clicked view.
 */
final class GiftClickListener implements View.OnClickListener {

    GiftClickListener(OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder giftViewHolder) {
        this.giftViewHolder = giftViewHolder;
    }

    private final OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder giftViewHolder;

    @Override
    public void onClick(View view) {
        giftViewHolder.showStockLockDialog(view);
    }
}
