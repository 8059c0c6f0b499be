/*
 * Click listener for the second action on a cart item. Each click passes the stored item and the
 * clicked view to the holder's onCartItemSecondaryClick.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.view.View;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

final class CartItemSecondaryClickListener implements View.OnClickListener {
    private final GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder;
    /**
     * Set once in the constructor, so a listener stays tied to one cart item.
     */
    private final CartItem cartItem;

    CartItemSecondaryClickListener(GoodsCodeScanResult4OrderActivity.GoodsCodeSacn4OrderViewHolder holder, CartItem cartItem) {
        this.holder = holder;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View v) {
        holder.onCartItemSecondaryClick(cartItem, v);
    }
}
