package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;

/**
 * Captures one commodity so a click can show the delete-forbidden tip through the adapter, not a
 * view holder.
 */
final class CommodityItemClickListener implements View.OnClickListener {

    CommodityItemClickListener(OrderCommodityItemAdapter adapter, ModifyOrderEntityFromNet.Commodity commodity) {
        this.adapter = adapter;
        this.commodity = commodity;
    }

    private final OrderCommodityItemAdapter adapter;
    private final ModifyOrderEntityFromNet.Commodity commodity;

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to GrowingIO before the tip is shown.
        VdsAgent.onClick(this, view);
        adapter.showDeleteForbiddenTip(commodity, view);
    }
}
