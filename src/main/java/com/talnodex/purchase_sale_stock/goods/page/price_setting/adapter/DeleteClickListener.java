package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.view.View;

import com.talnodex.plugin.bridge.CustomerPriceData;

/**
 * Holds the item captured at bind time. A click removes that object, not whatever the row shows
 * later.
 */
final class DeleteClickListener implements View.OnClickListener {

    private final PriceSettingLevelAdapter adapter;
    private final CustomerPriceData.CustomerPriceItem item;

    DeleteClickListener(PriceSettingLevelAdapter adapter, CustomerPriceData.CustomerPriceItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onDeleteClicked(this.item, v);
    }
}
