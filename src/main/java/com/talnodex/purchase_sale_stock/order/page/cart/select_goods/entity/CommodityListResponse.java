/*
 * Response of both commodity list endpoints, which return goods in one of two shapes: a plain
 * commodityList or a paged commodityPage. requestCommodities uses the page records only when
 * commodityList is null.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

import java.util.List;

public class CommodityListResponse {
    private List<Commodity> commodityList;
    private List<PromotionInfo> promoList;
    private PageData<Commodity> commodityPage;
    /**
     * Applied to the CartCalculator on every successful list call.
     */
    private WarehouseRuleConfig warehouseConfig;

    public CommodityListResponse() {
    }

    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    public List<PromotionInfo> getPromoList() {
        return promoList;
    }

    public PageData<Commodity> getCommodityPage() {
        return commodityPage;
    }

    public WarehouseRuleConfig getWarehouseConfig() {
        return warehouseConfig;
    }
}
