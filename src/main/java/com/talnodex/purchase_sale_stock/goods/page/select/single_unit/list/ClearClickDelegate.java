package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener that reports the tap to the GrowingIO agent first, then forwards it to
 * holder.onClearClick.
 */
final class ClearClickDelegate implements View.OnClickListener {
    private final CommodityModelItemHolder holder;
    ClearClickDelegate(CommodityModelItemHolder holder) {
        this.holder = holder;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        holder.onClearClick(view);
    }
}
