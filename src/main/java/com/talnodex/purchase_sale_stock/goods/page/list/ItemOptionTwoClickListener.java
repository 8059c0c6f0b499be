package com.talnodex.purchase_sale_stock.goods.page.list;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Reports the click to GrowingIO and forwards it to the holder.
 */
final class ItemOptionTwoClickListener implements View.OnClickListener {

    private final CommodityItemHolder holder;

    ItemOptionTwoClickListener(CommodityItemHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reported to VdsAgent before the holder acts, so the click is recorded even if the
        // holder's handler throws.
        VdsAgent.onClick(this, v);
        holder.onOrderPickerClearClick(v);
    }
}
