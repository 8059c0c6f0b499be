/*
 * Holds the inventory query filter that queryInventory serializes with Gson into the filters
 * parameter, so these fields make up that object. The constructor starts with a storage type list
 * holding only 0, both storage bounds at 0, empty id lists and no shelved value. hasFilter treats
 * this starting state as no filter in effect.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StockFilter {
    /**
     * A list holding only 0 is the unfiltered default that hasFilter skips.
     */
    private List<Integer> storageType;

    private Integer storageUpper;
    private Integer storageLower;
    private List<Long> commodityTypeIds;

    private List<Long> brandIds;
    private String shelved;
    private List<Long> tagIds;
    private List<Long> warehouseIds;

    public StockFilter() {
        this.storageType = new ArrayList<>();
        this.storageType.add(0);
        this.storageUpper = 0;
        this.storageLower = 0;
        this.commodityTypeIds = new ArrayList<>();
        this.brandIds = new ArrayList<>();
        this.tagIds = new ArrayList<>();

        this.warehouseIds = new ArrayList<>();
    }

    public List<Integer> getStorageType() {
        return storageType;
    }

    public void setStorageType(List<Integer> storageType) {
        this.storageType = storageType;
    }

    public Integer getStorageUpper() {
        return storageUpper;
    }

    public void setStorageUpper(Integer storageUpper) {
        this.storageUpper = storageUpper;
    }

    public Integer getStorageLower() {
        return storageLower;
    }

    public void setStorageLower(Integer storageLower) {
        this.storageLower = storageLower;
    }

    public List<Long> getCommodityTypeIds() {
        return commodityTypeIds;
    }

    public void setCommodityTypeIds(List<Long> commodityTypeIds) {
        this.commodityTypeIds = commodityTypeIds;
    }

    public List<Long> getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(List<Long> brandIds) {
        this.brandIds = brandIds;
    }

    public String getShelved() {
        return shelved;
    }

    public void setShelved(String shelved) {
        this.shelved = shelved;
    }

    public List<Long> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public List<Long> getWarehouseIds() {
        return warehouseIds;
    }

    public void setWarehouseIds(List<Long> warehouseIds) {
        this.warehouseIds = warehouseIds;
    }


    /**
     * Returns true when any id list is non-empty, shelved has text, or storageType is anything
     * other than empty or exactly [0]. For example, [0] gives false, while [0, 2] and [2] give
     * true. The storage bounds are not checked, so changing only them leaves the result false.
     */
    public boolean hasFilter() {
        return !CollectionUtils.isEmpty(commodityTypeIds)
                || !CollectionUtils.isEmpty(brandIds)
                || !CollectionUtils.isEmpty(tagIds)
                || !CollectionUtils.isEmpty(warehouseIds)
                || !TextUtils.isEmpty(shelved)
                || !(CollectionUtils.isEmpty(storageType)
                ||(storageType.size() == 1 && storageType.get(0) == 0));

    }
}
