package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards search bar clicks to the fragment, reporting each click to the GrowingIO agent before
 * delegating.
 */
final class InventoryClickListener implements View.OnClickListener {
    private final CommodityInventoryFragment fragment;

    InventoryClickListener(CommodityInventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.onSearchBarClick(view);
    }
}
