package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

/**
 * Calls onExchangeClick on the activity with the clicked view.
 */
final class SpecAClickListener implements android.view.View.OnClickListener {
  private final SelectSpecificationsActivity activity;

  SpecAClickListener(SelectSpecificationsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onExchangeClick(view);
  }
}
