/*
 * Contract for goods that expose a title and a detail text.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

public interface GoodsDescribable {

    String getTitle();

    String getDetail();
}
