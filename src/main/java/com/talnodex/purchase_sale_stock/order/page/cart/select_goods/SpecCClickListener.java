package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

/**
 * Calls onCloseClick on the activity with the clicked view.
 */
final class SpecCClickListener implements android.view.View.OnClickListener {
  private final SelectSpecificationsActivity activity;

  SpecCClickListener(SelectSpecificationsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onCloseClick(view);
  }
}
