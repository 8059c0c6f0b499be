/*
 * Routes every click on the view it is attached to into the fragment's onSearchBarClick, passing
 * along the clicked view.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.view.View;

/**
 * Forwards search bar clicks to the fragment.
 */
final class InventoryClickListener implements View.OnClickListener {
    private final CommodityInventoryFragment fragment;

    InventoryClickListener(CommodityInventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onSearchBarClick(view);
    }
}
