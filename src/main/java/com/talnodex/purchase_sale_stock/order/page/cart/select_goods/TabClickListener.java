package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Tab clicks carry no bound item; the holder gets only the view, after VdsAgent records the click.
 */
final class TabClickListener implements View.OnClickListener {

    private final SelectSpecificationsActivity.TabHolder holder;

    TabClickListener(SelectSpecificationsActivity.TabHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder.onItemClick(v);
    }
}
