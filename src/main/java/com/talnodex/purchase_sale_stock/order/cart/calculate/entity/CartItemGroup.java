/*
 * Groups several cart items into a single CartItem whose total count is the sum of its members'
 * counts. The sum is worked out again on each call by walking the item list. Items are only
 * appended and never checked for duplicates. A promotion flag and a tax ratio are stored alongside
 * the items.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartItemGroup extends CartItem {
    private List<CartItem> itemList = new ArrayList<>();
    private BigDecimal taxRatio;
    private boolean hasPromotion;

    public CartItemGroup() {
    }

    public CartItemGroup(CartItem item) {
        addOrderItem(item);
    }

    public CartItemGroup(CartItem item, boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
        addOrderItem(item);
    }


    public void setTaxRatio(BigDecimal taxRatio) {
        this.taxRatio = taxRatio;
    }

    public void addOrderItem(CartItem item) {
        itemList.add(item);
    }

    public void addOrderItem(List<CartItem> list) {
        itemList.addAll(list);
    }

    /**
     * Returns the group's own list, so items a caller adds or removes change the group's later
     * totals.
     */
    public List<CartItem> getItemList() {
        return itemList;
    }

    @Override
    public BigDecimal getTotalCount() {
        return getTotal(new ItemValueGetter() {
            @Override
            public BigDecimal getFact(CartItem item) {
                return item.getTotalCount();
            }
        });
    }

    /**
     * Starts at zero and adds each item's value in list order, so an empty group yields 0. A null
     * value from the getter would make BigDecimal.add throw NullPointerException.
     */
    private BigDecimal getTotal(ItemValueGetter getter) {
        BigDecimal total = new BigDecimal(0);
        for (CartItem item : itemList) {
            total = total.add(getter.getFact(item));
        }
        return total;
    }

    public boolean isHasPromotion() {
        return hasPromotion;
    }

    interface  ItemValueGetter {
        BigDecimal getFact(CartItem item);
    }
}
