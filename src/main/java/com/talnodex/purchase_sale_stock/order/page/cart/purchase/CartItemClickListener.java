package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.view.View;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

/**
 * Ties one CartItem to a click. On a click, that item and the clicked view
 * go to holder.pickUnit.
 */
final class CartItemClickListener implements View.OnClickListener {
		private final CartCommodityItemHolder holder;
		private final CartItem item;

		CartItemClickListener(CartCommodityItemHolder holder, CartItem item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			holder.pickUnit(item, v);
		}
	}
