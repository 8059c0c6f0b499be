/*
 * Callback that receives the id of the promotion whose link was tapped.
 */
package com.talnodex.purchase_sale_stock.order.page.view;

public interface OnPromotionClickListener {
    void onClick(long promotionId);
}
