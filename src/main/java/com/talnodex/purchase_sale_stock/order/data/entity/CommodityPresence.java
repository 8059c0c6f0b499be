/*
 * Holds a single int flag that is read and written through one getter and setter pair.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

public class CommodityPresence {
    private int hasCommodity;

    public int getHasCommodity() {
        return hasCommodity;
    }

    public void setHasCommodity(int hasCommodity) {
        this.hasCommodity = hasCommodity;
    }
}
