package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Reports the click to VdsAgent, then calls onBuyClick on the activity with the clicked view.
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
