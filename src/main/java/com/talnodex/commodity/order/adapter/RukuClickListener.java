/*
 * A package-private click listener that holds one SendViewHolder and passes every clicked view on
 * to its openManagerContact.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

/**
 * Hands the click to the holder's openManagerContact.
 */
final class RukuClickListener implements View.OnClickListener {
    /**
     * Final, so each listener serves exactly the holder it was built with.
     */
    private final ReceiptRukuWithTitleAdapter.SendViewHolder holder;

    RukuClickListener(ReceiptRukuWithTitleAdapter.SendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openManagerContact(v);
    }
}
