package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import cn.talnodex.commodity.model.UnitCount;

/**
 * Keeps the UnitCount it was built with, so each item's click reaches zeroCount2 with its own
 * spec.
 */
final class SpecItemBClickListener implements android.view.View.OnClickListener {
  private final SelectSpecificationsActivity.SpecHolder holder;
  private final UnitCount spec;

  SpecItemBClickListener(SelectSpecificationsActivity.SpecHolder holder, UnitCount spec) {
    this.holder = holder;
    this.spec = spec;
  }

  @Override
  public void onClick(View view) {
    holder.zeroCount2(spec, view);
  }
}
