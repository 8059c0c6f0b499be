package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * The filters of the stock in/out record list: warehouses, goods categories, brands, tags, record
 * types, the time range, a search text and the sort and in/out type menus.
 */
public class StorageQuery {
    private List<Long> warehouseIds;
    private List<Long> commodityTypeIds;
    private List<Long> brandIds;
    private List<Long> tagIds;
    private List<String> recordType;
    private TimeFilter2 timeFilter;
    private String searchText;
    private String sortType;
    private String inOutType;

    public void setWarehouseIds(List<Long> warehouseIds) {
        this.warehouseIds = warehouseIds;
    }

    public void setCommodityTypeIds(List<Long> commodityTypeIds) {
        this.commodityTypeIds = commodityTypeIds;
    }

    public void setBrandIds(List<Long> brandIds) {
        this.brandIds = brandIds;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public void setRecordType(List<String> recordType) {
        this.recordType = recordType;
    }

    public void setTimeFilter(TimeFilter2 timeFilter) {
        this.timeFilter = timeFilter;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setInOutType(String inOutType) {
        this.inOutType = inOutType;
    }

    /**
     * True when a filter page choice narrows the list: any id or type list, or a time range that
     * the user chose (not the default month).
     */
    public boolean hasFilter() {
        return !CollectionUtils.isEmpty(warehouseIds) || !CollectionUtils.isEmpty(commodityTypeIds)
                || !CollectionUtils.isEmpty(brandIds) || !CollectionUtils.isEmpty(tagIds)
                || !CollectionUtils.isEmpty(recordType)
                || (timeFilter != null && !timeFilter.isDefault);
    }

    /**
     * A time range; isDefault marks a range that was filled in with the current month.
     */
    public static class TimeFilter2 {
        private long startTime;
        private long endTime;
        private boolean isDefault;

        public TimeFilter2(long startTime, long endTime, boolean isDefault) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.isDefault = isDefault;
        }
    }
}
