package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

/**
 * Calls onBuyClick on the activity with the clicked view.
 */
final class SpecBClickListener implements android.view.View.OnClickListener {
  private final SelectSpecificationsActivity activity;

  SpecBClickListener(SelectSpecificationsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBuyClick(view);
  }
}
