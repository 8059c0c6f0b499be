/*
 * Forwards a payment check box change for one bound AccountItem to the static
 * FundSettingAdapter.onPaymentChanged, which stores 0 when checked and 1 when unchecked.
 */
package com.talnodex.commodity.order.adapter;

import android.widget.CompoundButton;

import com.talnodex.commodity.entity.Account.AccountItem;

final class PaymentCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AccountItem item;

    PaymentCheckListener(AccountItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FundSettingAdapter.onPaymentChanged(item, buttonView, isChecked);
    }
}
