/*
 * Forwards a click on a fund setting row's edit link to FundSettingAdapter.onSettingClick with the
 * holder, position and item captured at bind time. The position is never re-read, so it stays the
 * one from that bind.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.commodity.entity.Account.AccountItem;

final class SettingClickListener implements View.OnClickListener {

    private final FundSettingAdapter adapter;

    private final FundSettingAdapter.ViewHolder holder;

    private final int position;

    private final AccountItem item;

    SettingClickListener(FundSettingAdapter adapter, FundSettingAdapter.ViewHolder holder, int position, AccountItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onSettingClick(holder, position, item, v);
    }

}
