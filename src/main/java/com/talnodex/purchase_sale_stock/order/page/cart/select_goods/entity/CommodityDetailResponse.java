/*
 * Holds the commodity, promotions and warehouse config returned by the detail call. loadCommodity
 * reads only the commodity and, for a buy cart, the promotion list.
 */
package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

import cn.talnodex.commodity.model.Commodity;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

import java.util.List;

public class CommodityDetailResponse {
    private List<PromotionInfo> promoList;
    private Commodity commodity;
    private WarehouseRuleConfig warehouseConfig;

    public CommodityDetailResponse() {
    }

    public List<PromotionInfo> getPromoList() {
        return promoList;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public WarehouseRuleConfig getWarehouseConfig() {
        return warehouseConfig;
    }
}
