package com.talnodex.commodity.order.adapter;

import android.view.View;

/**
 * Passes both the view captured at construction and the clicked view to onContactClick.
 */
final class ReceiptSendClickListener implements View.OnClickListener {
    private final ReceiptSendWithTitleAdapter.SendViewHolder holder;
    private final View view;

    ReceiptSendClickListener(ReceiptSendWithTitleAdapter.SendViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        holder.onContactClick(view, v);
    }
}
