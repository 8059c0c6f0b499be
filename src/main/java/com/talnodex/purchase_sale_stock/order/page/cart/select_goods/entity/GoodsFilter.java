package com.talnodex.purchase_sale_stock.order.page.cart.select_goods.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * The filter of the order-cart goods list. Gson serializes it into the request's "filter", so the
 * field names are the JSON keys and unset (null) fields are left out.
 */
public class GoodsFilter {
    private List<Long> typeId;
    private List<String> tagId;
    private List<Long> brandId;
    private List<Long> promoId;
    /**
     * "y" only goods on promotion, "n" only goods without one, null both.
     */
    private String promotion;
    private String searchKey;
    private List<Long> warehouseId;
    private String onlyPermitOrderUnit;

    /**
     * @return whether a category, tag, brand, promotion or search key narrows the list
     */
    public boolean hasFilter() {
        return !CollectionUtils.isEmpty(typeId) || !CollectionUtils.isEmpty(tagId)
                || !CollectionUtils.isEmpty(brandId) || !CollectionUtils.isEmpty(promoId)
                || promotion != null || !TextUtils.isEmpty(searchKey);
    }

    public void setTypeId(List<Long> typeId) {
        this.typeId = typeId;
    }

    public void setTagId(List<String> tagId) {
        this.tagId = tagId;
    }

    public void setBrandId(List<Long> brandId) {
        this.brandId = brandId;
    }

    public void setPromoId(List<Long> promoId) {
        this.promoId = promoId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setWarehouseId(List<Long> warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setOnlyPermitOrderUnit(String onlyPermitOrderUnit) {
        this.onlyPermitOrderUnit = onlyPermitOrderUnit;
    }
}
