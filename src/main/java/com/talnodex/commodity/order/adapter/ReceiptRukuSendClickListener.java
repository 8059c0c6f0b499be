package com.talnodex.commodity.order.adapter;

import android.view.View;

/**
 * Forwards a click to the holder's openWarehouseRecord; it keeps no state of its own.
 */
final class ReceiptRukuSendClickListener implements View.OnClickListener {
    private final ReceiptRukuWithTitleAdapter.SendViewHolder holder;

    ReceiptRukuSendClickListener(ReceiptRukuWithTitleAdapter.SendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openWarehouseRecord(v);
    }
}
