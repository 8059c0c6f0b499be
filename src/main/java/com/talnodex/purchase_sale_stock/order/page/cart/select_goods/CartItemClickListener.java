package com.talnodex.purchase_sale_stock.order.page.cart.select_goods;

import android.view.View;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

/**
 * Keeps the CartItem given at construction. A click is passed with
 * that item to the holder's showUnitPicker.
 */
final class CartItemClickListener implements android.view.View.OnClickListener {
  private final SelectSpecificationsActivity.SpecHolder holder;
  private final CartItem cartItem;

  CartItemClickListener(SelectSpecificationsActivity.SpecHolder holder, CartItem cartItem) {
    this.holder = holder;
    this.cartItem = cartItem;
  }

  @Override
  public void onClick(View view) {
    holder.showUnitPicker(cartItem, view);
  }
}
