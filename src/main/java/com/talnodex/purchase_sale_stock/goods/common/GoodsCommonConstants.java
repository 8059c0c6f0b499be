/*
 * Empty holder class that declares no constants or methods.
 */
package com.talnodex.purchase_sale_stock.goods.common;

public class GoodsCommonConstants {
}
