/*
 * Click listener tied to one UnitCount. Each click passes that item and the clicked view to the
 * holder's zeroCount1, so each bound item needs its own instance.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import cn.talnodex.commodity.model.UnitCount;

/**
 * Passes the clicked view and its bound UnitCount to the holder.
 */
final class SpecClickListener implements View.OnClickListener {

    private final SelectSpecificationsActivity.SpecHolder holder;
    private final UnitCount item;

    SpecClickListener(SelectSpecificationsActivity.SpecHolder holder, UnitCount item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.zeroCount1(item, v);
    }
}
