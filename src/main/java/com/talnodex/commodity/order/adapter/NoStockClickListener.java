/*
 * Click handler that forwards to OutWarehouseAdapter.showNoStockTip, which that adapter attaches
 * for a zero or null storage amount.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

final class NoStockClickListener implements View.OnClickListener {

    private final OutWarehouseAdapter adapter;

    NoStockClickListener(OutWarehouseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showNoStockTip(v);
    }

}
