/*
 * Click listener for the second action on a unit entry. Each click passes the stored UnitCount and
 * the clicked view to the holder's onUnitSecondaryClick.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.view.View;

import cn.talnodex.commodity.model.UnitCount;

final class UnitSecondaryClickListener implements View.OnClickListener {
    private final GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder;
    /**
     * Set once in the constructor, so a listener stays tied to one unit entry.
     */
    private final UnitCount item;

    UnitSecondaryClickListener(GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder, UnitCount item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.onUnitSecondaryClick(item, v);
    }
}
