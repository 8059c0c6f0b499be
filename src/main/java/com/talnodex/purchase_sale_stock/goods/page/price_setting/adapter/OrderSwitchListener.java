/*
 * Relays a checkbox change to PriceSettingLevelAdapter.onOrderSwitchChanged, together with the
 * view holder and price item fixed at bind time, so the handler enables or disables that holder's
 * input fields and stores the new permit flag on that item.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.widget.CompoundButton;

import com.talnodex.plugin.bridge.CustomerPriceData;

final class OrderSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final PriceSettingLevelAdapter adapter;
    private final PriceSettingLevelAdapter.LevelViewHolder viewHolder;
    private final CustomerPriceData.CustomerPriceItem item;

    OrderSwitchListener(PriceSettingLevelAdapter adapter, PriceSettingLevelAdapter.LevelViewHolder viewHolder, CustomerPriceData.CustomerPriceItem item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.onOrderSwitchChanged(viewHolder, item, buttonView, isChecked);
    }
}
