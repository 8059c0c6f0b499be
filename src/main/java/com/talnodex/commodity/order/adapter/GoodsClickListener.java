/*
 * A package-private click listener that holds one GoodsViewHolder from construction and passes
 * each clicked view straight on to it.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

/**
 * Hands the click to the holder's onSpaceClick.
 */
final class GoodsClickListener implements View.OnClickListener {
    /**
     * Final, so a listener can never be pointed at a different holder once created.
     */
    private final ReceiptGoodsListWithTitleAdapter.GoodsViewHolder holder;

    GoodsClickListener(ReceiptGoodsListWithTitleAdapter.GoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onSpaceClick(v);
    }
}
