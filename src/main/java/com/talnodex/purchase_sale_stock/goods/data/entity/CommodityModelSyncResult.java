/*
 * Carries the outcome of one commodity model sync: the list of entities that was fetched, plus a
 * timestamp. Both are set in the constructor or through plain setters.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import com.talnodex.db.entity.CommodityModelEntity;

import java.util.List;

public class CommodityModelSyncResult {
    private List<CommodityModelEntity> commodityModelEntities;

    /**
     * Stores the list reference as given, so later changes the caller makes to that list are seen
     * here. The timestamp is kept as a raw long.
     */
    public CommodityModelSyncResult(List<CommodityModelEntity> commodityModelEntities, long timeStamp) {
        this.commodityModelEntities = commodityModelEntities;
        this.timeStamp = timeStamp;
    }

    private long timeStamp;

    public List<CommodityModelEntity> getCommodityModelEntities() {
        return commodityModelEntities;
    }

    public void setCommodityModelEntities(List<CommodityModelEntity> commodityModelEntities) {
        this.commodityModelEntities = commodityModelEntities;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "CommdityModelSyncResult{" +
                "commodityModelEntities=" + commodityModelEntities +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
