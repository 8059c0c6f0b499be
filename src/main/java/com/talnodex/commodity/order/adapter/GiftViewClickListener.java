package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Sends a click on a gift view to the holder's order-lock dialog.
 */
final class GiftViewClickListener implements View.OnClickListener {

    private final OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder;

    GiftViewClickListener(OrderCommodityPresentsItemAdapter.CommodityGiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the holder handles it.
        VdsAgent.onClick(this, v);
        holder.showOrderLockDialog(v);
    }
}
