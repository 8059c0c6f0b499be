/*
 * Listener for the second action on a scan result. It stores only the holder, so the clicked view
 * is the only data passed along, and one instance can be shared by many views.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.view.View;

/**
 * Forwards the click to the holder's
 * onScanResultSecondaryClick.
 */
final class ScanResultSecondaryClickListener implements View.OnClickListener {
    private final GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder;

    ScanResultSecondaryClickListener(GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onScanResultSecondaryClick(v);
    }
}
