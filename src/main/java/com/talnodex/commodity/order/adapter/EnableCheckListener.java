/*
 * Forwards a CheckBox check change to FundSettingAdapter.onEnableChanged. It passes the holder,
 * account item and display value captured when the row was bound, so the handler acts on that
 * row's own data.
 */
package com.talnodex.commodity.order.adapter;

import android.widget.CompoundButton;

import com.talnodex.commodity.entity.Account.AccountItem;

final class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final FundSettingAdapter adapter;

    private final FundSettingAdapter.ViewHolder holder;

    private final AccountItem item;

    private final String value;

    EnableCheckListener(FundSettingAdapter adapter, FundSettingAdapter.ViewHolder holder, AccountItem item, String value) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.value = value;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.onEnableChanged(holder, item, value, buttonView, isChecked);
    }
}
