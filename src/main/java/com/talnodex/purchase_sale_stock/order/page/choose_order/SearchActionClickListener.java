/*
 * Relays clicks from the view it is set on to one fixed search activity, so that view drives the
 * activity's back handler. The activity reference is final and set at construction.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.view.View;

/**
 * Forwards every click to the activity's onBackClick.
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
