/*
 * Holds one CommodityItemHolder and passes each clicked view to its
 * onBuyPickerClearClickAfterUnitChange.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.view.View;

/**
 * Forwards the click to the holder.
 */
final class ItemOptionFourClickListener implements View.OnClickListener {

    private final CommodityItemHolder holder;

    ItemOptionFourClickListener(CommodityItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onBuyPickerClearClickAfterUnitChange(v);
    }
}
