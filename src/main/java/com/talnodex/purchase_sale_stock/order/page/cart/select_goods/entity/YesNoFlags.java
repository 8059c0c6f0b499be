/*
 * Single-letter yes and no values used for request flags such as isQueryPromo.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

public class YesNoFlags {
    public static String YES = "y";
    public static String NO = "n";
}
