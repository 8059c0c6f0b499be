/*
 * Body of the commodity list calls, sent as JSON. The promo flag defaults to yes, but
 * requestCommodities always overwrites it from the cart.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

public class CommodityListRequest extends PagedRequest {
    public String customerCode;
    public String isQueryPromo = YesNoFlags.YES;
    public GoodsFilter filter = null;

    public CommodityListRequest(String code, GoodsFilter filter) {
        this.customerCode = code;
        this.filter = filter;
    }

    public CommodityListRequest(String code){
        this(code, null);
    }

}
