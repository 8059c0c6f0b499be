/*
 * Paging fields that default to page 1 with 20 rows.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

public class PagedRequest extends YesNoFlags {
    public int pageNum = 1;
    public int pageSize = 20;
}
