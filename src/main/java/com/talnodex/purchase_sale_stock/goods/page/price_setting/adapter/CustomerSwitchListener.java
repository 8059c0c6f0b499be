package com.talnodex.purchase_sale_stock.goods.page.price_setting.adapter;

import android.widget.CompoundButton;

import com.talnodex.plugin.bridge.CustomerPriceData;
import com.talnodex.purchase_sale_stock.goods.page.price_setting.entity.WrapItem;

/**
 * Keeps the switch data and its wrapped row so the adapter can find the row's index and refresh
 * everything after it.
 */
final class CustomerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final PriceSettingAdapter adapter;
    private final CustomerPriceData.CustomerSwitch customerPriceList;
    private final WrapItem item;

    CustomerSwitchListener(PriceSettingAdapter adapter, CustomerPriceData.CustomerSwitch customerPriceList, WrapItem item) {
        this.adapter = adapter;
        this.customerPriceList = customerPriceList;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.onCustomerSwitchChanged(customerPriceList, item, buttonView, isChecked);
    }
}
