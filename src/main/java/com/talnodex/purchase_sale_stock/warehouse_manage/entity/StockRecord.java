/*
 * Holds a stock document to be submitted: warehouse, time, serial number, type code, handler code,
 * remark and its CommodityItem lines. As mock shows, the list may start with a nested header row.
 * clone makes a shallow copy whose list leaves out such a header.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StockRecord implements Cloneable {

    /**
     * TYPE_SALE_CANCLE is 2, the same type the no-argument constructor sets.
     */
    public static final int TYPE_SALE_CANCLE = 2;
    public static final int TYPE_OTHER_CANCLE = 5;//其他出库

    private long warehouseId;
    private long storageOn;
    private String serialNum; //单据编号
    private int type;//单据类型
    private String managerCode;//经办人code
    private String remark;//备注
    private List<CommodityItem> commodities;//商品列表

    public StockRecord(long warehouseId, long storageOn, String serialNum, int type, String managerCode,
                       String remark, List<CommodityItem> commodities) {
        this.warehouseId = warehouseId;
        this.storageOn = storageOn;
        this.serialNum = serialNum;
        this.type = type;
        this.managerCode = managerCode;
        this.remark = remark;
        this.commodities = commodities;
    }

    public StockRecord() {
        // Sets storageOn to the current time in milliseconds and the type to 2.
        this.setStorageOn(System.currentTimeMillis());
        this.setType(2);
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getStorageOn() {
        return storageOn;
    }

    public void setStorageOn(long storageOn) {
        this.storageOn = storageOn;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<CommodityItem> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<CommodityItem> commodities) {
        this.commodities = commodities;
    }


    public int getTotalKind() {
        // Counts the list as it stands, including a header row if there is one. Returns zero for a
        // null or empty list.
        if (CollectionUtils.isEmpty(commodities)) {
            return 0;
        }
        return commodities.size();
    }

    @Override
    public StockRecord clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so at this point the copy shares this record's list
        // object.
        StockRecord stockRecord = (StockRecord) super.clone();
        List<CommodityItem> commodities = stockRecord.getCommodities();
        // When the list has at least two entries and the first is not a common row, the copy gets
        // a subList view without the first entry. That view is backed by the original list, so
        // writes through either show in both. A single-entry list is kept whole even if its entry
        // is a header.
        if (commodities != null && commodities.size() > 1 && commodities.get(0).getItemType() != CommodityItem.ITEM_TYPE_COMMON) {
            stockRecord.setCommodities(commodities.subList(1, commodities.size()));
        }
        return stockRecord;
    }

    public static StockRecord mock() {
        StockRecord stockRecord = new StockRecord();
        List<CommodityItem> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CommodityItem item = CommodityItem.mock();
            list.add(item);
        }
        stockRecord.setCommodities(list);

        // The header is built after setCommodities, so its kind count is 10. It is then inserted
        // at index 0 of the same list, leaving 11 entries.
        CommodityItem item1 = new CommodityItem(CommodityItem.ITEM_TYPE_NESTED, stockRecord.getTotalKind());
        list.add(0, item1);

        return stockRecord;
    }
}
