package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Tab clicks carry no bound item; the holder gets only the view, after VdsAgent records the click.
 */
final class TabClickListener implements View.OnClickListener {

    private final SelectSpecificationsActivity.TabHolder holder;

    TabClickListener(SelectSpecificationsActivity.TabHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}
