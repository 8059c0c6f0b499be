/*
 * Adapts a View click into a call to onUnitClick on the CommodityModelItemHolder fixed at
 * construction, forwarding the tapped view as it arrived.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.view.View;

/**
 * Click listener that forwards the tap to
 * holder.onUnitClick.
 */
final class UnitClickDelegate implements View.OnClickListener {
    private final CommodityModelItemHolder holder;
    UnitClickDelegate(CommodityModelItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        holder.onUnitClick(view);
    }
}
