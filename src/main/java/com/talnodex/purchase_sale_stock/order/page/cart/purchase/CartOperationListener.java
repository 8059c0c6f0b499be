/*
 * Callbacks handed to each cart commodity holder: an item's unit count changed, a count action
 * keyed by product code, and an item's selection toggled within its group.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import cn.talnodex.commodity.model.UnitCount;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

public interface CartOperationListener {
	void onItemChanged(CartItem item, int positionInGroup, UnitCount unitCount);

	void onCountChanged(long productCode, int actionId);

	void onItemSelected(CartItem item, int positionInGroup, boolean selected);
}
