/*
 * Relays clicks from the view it is set on to one fixed search activity, so that view drives the
 * activity's confirm handler. The activity reference is final and set at construction.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.view.View;

/**
 * Forwards every click to the activity's onConfirmClick.
 */
final class SearchViewClickListener implements View.OnClickListener {
    private final ChooseOrderSearchActivity activity;

    SearchViewClickListener(ChooseOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.activity.onConfirmClick(view);
    }
}
