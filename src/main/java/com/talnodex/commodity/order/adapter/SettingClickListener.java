package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commodity.entity.Account.AccountItem;

/**
 * Forwards edit-link clicks to the adapter. It keeps the holder, position and item captured when
 * the row was bound.
 */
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
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO hook runs before the adapter is called, so every click is recorded.
        VdsAgent.onClick(this, v);
        adapter.onSettingClick(holder, position, item, v);
    }

}
