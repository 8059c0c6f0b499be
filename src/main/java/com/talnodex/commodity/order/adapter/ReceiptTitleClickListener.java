/*
 * Forwards a click to the holder's onFreightClick together with the checked flag and title
 * callback fixed at construction, so the holder decides what the click does.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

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
    public void onClick(View v) {
        holder.onFreightClick(checked, callback, v);
    }
}
