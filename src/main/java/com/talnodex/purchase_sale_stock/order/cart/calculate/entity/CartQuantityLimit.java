/*
 * Plain holder for the minimum and maximum order quantities of a cart item, the toast message
 * formats for each limit, and the warehouse rule config.
 */
package com.talnodex.purchase_sale_stock.order.cart.calculate.entity;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

import java.math.BigDecimal;

public class CartQuantityLimit {
    /**
     * Sentinel value of -1 for having no maximum order quantity.
     */
    public static final int NO_MAX_ORDER_QUANTITY = -1;
    public String onMinLimitToastDescFormat;
    public String onMaxLimitToastDescFormat;
    public BigDecimal minOrderQuantity;
    public BigDecimal maxOrderQuantity;
    public WarehouseRuleConfig warehouseConfig;
}
