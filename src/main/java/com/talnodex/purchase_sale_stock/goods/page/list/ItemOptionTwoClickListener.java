/*
 * Holds one CommodityItemHolder, fixed at construction, and passes each clicked view to its
 * onOrderPickerClearClick.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.view.View;

/**
 * Forwards the click to the holder.
 */
final class ItemOptionTwoClickListener implements View.OnClickListener {

    private final CommodityItemHolder holder;

    ItemOptionTwoClickListener(CommodityItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onOrderPickerClearClick(v);
    }
}
