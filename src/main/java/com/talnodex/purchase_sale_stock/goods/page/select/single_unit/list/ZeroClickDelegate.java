/*
 * Adapts a View click into a call to onZeroClick on the CommodityModelItemHolder fixed at
 * construction, handing the tapped view straight through.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.view.View;

/**
 * Click listener that forwards the tap to
 * holder.onZeroClick.
 */
final class ZeroClickDelegate implements View.OnClickListener {
    private final CommodityModelItemHolder holder;
    ZeroClickDelegate(CommodityModelItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        holder.onZeroClick(view);
    }
}
