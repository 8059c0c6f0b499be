package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

/**
 * Calls clearKeyword on the activity with the same view.
 */
final class SearchClickListener implements android.view.View.OnClickListener {
  private final CommodityModelSearchActivity activity;

  SearchClickListener(CommodityModelSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.clearKeyword(view);
  }
}
