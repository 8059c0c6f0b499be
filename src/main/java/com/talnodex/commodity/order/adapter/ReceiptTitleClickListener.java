package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The checked flag and the callback are final and fixed when the listener is built, so a rebound
 * row needs a new listener to pass new values to onFreightClick.
 */
final class ReceiptTitleClickListener implements View.OnClickListener {
    private final ReceiptTitleAdapter.ViewHolder holder;
    private final boolean checked;
    private final ReceiptTitleAdapter.OnTitleClickListener callback;

    ReceiptTitleClickListener(ReceiptTitleAdapter.ViewHolder holder, boolean checked, ReceiptTitleAdapter.OnTitleClickListener callback) {
        this.holder = holder;
        this.checked = checked;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder.onFreightClick(checked, callback, v);
    }
}
