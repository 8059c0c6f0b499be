/*
 * Predicate the cart adapter asks whether a given cart item is shown as selected.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.purchase;

import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;

public interface CartItemFilter {
	boolean isSelected(CartItem item);
}
