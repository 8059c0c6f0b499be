package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Reports the click to VdsAgent first, then hands it to the holder's openManagerContact.
 */
final class RukuClickListener implements View.OnClickListener {
    private final ReceiptRukuWithTitleAdapter.SendViewHolder holder;

    RukuClickListener(ReceiptRukuWithTitleAdapter.SendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openManagerContact(v);
    }
}
