/*
 * Single-method test of whether a Commodity meets some criterion.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import cn.talnodex.commodity.model.Commodity;

public interface GoodsMatcher {

    boolean matches(Commodity commodity);
}
