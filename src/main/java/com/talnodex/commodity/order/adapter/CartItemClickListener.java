/*
 * Relays a click to onCommentClicked on an OrderCommodityItem4CreateAdapter view holder, passing
 * the clicked view and the CartItem fixed when the listener was built, so each instance stays
 * bound to one item.
 */
package com.talnodex.commodity.order.adapter;

import android.view.View;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

final class CartItemClickListener implements View.OnClickListener {

    CartItemClickListener(OrderCommodityItem4CreateAdapter.CommodityViewHolder viewHolder, CartItem cartItem) {
        this.viewHolder = viewHolder;
        this.cartItem = cartItem;
    }

    private final OrderCommodityItem4CreateAdapter.CommodityViewHolder viewHolder;
    private final CartItem cartItem;

    @Override
    public void onClick(View view) {
        viewHolder.onCommentClicked(cartItem, view);
    }
}
