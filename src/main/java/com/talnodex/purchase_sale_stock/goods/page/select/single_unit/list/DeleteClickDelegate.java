/*
 * Adapts a View click into a call to onDeleteClick on the CommodityModelItemHolder fixed at
 * construction, passing the tapped view through unchanged.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import android.view.View;

/**
 * Click listener that forwards the tap to
 * holder.onDeleteClick.
 */
final class DeleteClickDelegate implements View.OnClickListener {
    private final CommodityModelItemHolder holder;
    DeleteClickDelegate(CommodityModelItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        holder.onDeleteClick(view);
    }
}
