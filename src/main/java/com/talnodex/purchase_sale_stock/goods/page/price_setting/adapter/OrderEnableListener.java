/*
 * Forwards a permit-order checkbox change on a level or customer row to
 * PriceSettingAdapter.onLevelOrderChanged, together with the price item and wrapped row captured
 * when convertPrice created the listener, so the adapter updates that item and refreshes that row.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.widget.CompoundButton;

import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;

final class OrderEnableListener implements CompoundButton.OnCheckedChangeListener {
    private final PriceSettingAdapter adapter;
    private final CustomerPriceData.CustomerPriceItem level;
    private final WrapItem item;

    OrderEnableListener(PriceSettingAdapter adapter, CustomerPriceData.CustomerPriceItem level, WrapItem item) {
        this.adapter = adapter;
        this.level = level;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.onLevelOrderChanged(level, item, buttonView, isChecked);
    }
}
