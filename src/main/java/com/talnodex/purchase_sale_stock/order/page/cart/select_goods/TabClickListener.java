package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

/**
 * Tab clicks carry no bound item; the holder gets only the view.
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
