package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CommodityClickListener implements View.OnClickListener {
		private final CartCommodityItemHolder holder;

		CommodityClickListener(CartCommodityItemHolder holder) {
			this.holder = holder;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			// The VdsAgent call records the click for GrowingIO before the holder resets the count
			// for v.
			VdsAgent.onClick(this, v);
			holder.resetCount(v);
		}
	}
