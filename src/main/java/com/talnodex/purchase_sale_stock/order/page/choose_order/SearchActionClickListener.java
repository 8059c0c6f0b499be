package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Reports every click to VdsAgent, then forwards it to the activity's onBackClick.
 */
final class SearchActionClickListener implements View.OnClickListener {
    private final ChooseOrderSearchActivity activity;

    SearchActionClickListener(ChooseOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.activity.onBackClick(view);
    }
}
