package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Reports the click to VdsAgent first, then hands it to the holder's openManagerContact.
 */
final class RukuClickListener implements View.OnClickListener {
    private final ReceiptRukuWithTitleAdapter.SendViewHolder holder;

    RukuClickListener(ReceiptRukuWithTitleAdapter.SendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder.openManagerContact(v);
    }
}
