/*
 * Forwards every click to its holder's resetCount with the clicked view, one listener bound to one
 * CartCommodityItemHolder.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.view.View;

final class CommodityClickListener implements View.OnClickListener {
		private final CartCommodityItemHolder holder;

		CommodityClickListener(CartCommodityItemHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			holder.resetCount(v);
		}
	}
