/*
 * Keeps one CartSummary under a fixed key as a lazily created shared instance, and lets a note be
 * attached to one cart line by model id.
 */
package com.talnodex.commodity.order.cache.memory;

import com.talnodex.commodity.order.cache.CachedValue;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;

public class CartCommodityCache extends CachedValue<CartSummary> {

    public CartCommodityCache() {
        super("ordercommodity_memory_keys_create");
    }

    /**
     * The holder class builds the instance on the first getInstance call.
     */
    public static CartCommodityCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static CartCommodityCache INSTANCE = new CartCommodityCache();
    }

    @Override
    public CartSummary createDefault() {
        return createCart();
    }

    public CartSummary createCart() {
        return new CartSummary();
    }

    /**
     * Matches the decimal text of each non-zero model id, so 42 matches "42", and only the first
     * match gets the comment. With nothing stored, load returns a fresh CartSummary that is not
     * saved.
     */
    public void setCartItemComment(String modelId, String comment) {
        CartSummary summary = load();
        if (summary != null) {
            for (CartItem item : summary.modelList) {
                if (item.getModelId() != 0 && ("" + item.getModelId()).equals(modelId)) {
                    if (item != null) {
                        item.setComment(comment);
                    }
                    break;
                }
            }
        }
    }

}
