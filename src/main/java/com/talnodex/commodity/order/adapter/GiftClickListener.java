package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Carries no item. showStockLockDialog gets only the gift holder and the clicked view.
 */
final class GiftClickListener implements View.OnClickListener {

    GiftClickListener(OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder giftViewHolder) {
        this.giftViewHolder = giftViewHolder;
    }

    private final OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder giftViewHolder;

    @Override
    @Instrumented
    public void onClick(View view) {
        // GrowingIO sees the click before the stock-lock dialog is shown.
        VdsAgent.onClick(this, view);
        giftViewHolder.showStockLockDialog(view);
    }
}
