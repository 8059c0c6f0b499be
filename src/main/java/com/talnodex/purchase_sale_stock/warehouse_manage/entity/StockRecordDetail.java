/*
 * Holds the detail of a warehouse document that has a source and a destination warehouse, an out
 * time and an in time, a state, handler and creator codes, a cancel code and a carried-over flag.
 * Its lines are StockRecordDetailItem objects, a lighter line type than CommodityItem: the
 * quantity is a whole int, there is no unit conversion, and specs use CommoditySpec. Every method
 * only stores or returns a value; nothing is derived or checked.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import java.util.List;

public class StockRecordDetail {

    private String serialNum;//单据编号
    private int state;
    private String fromWarehouseName;//仓库名（从）
    private long outTime; //出库时间
    private String toWarehouseName;//仓库名（到）
    private long inTime;//入库时间
    private String remark;//备注

    private String managerCode;//经办人
    private String creatorCode;//添加人
    /**
     * Stored as given and not recomputed from detail, so it may differ from detail's size.
     */
    private int totalCommodityKind;
    /**
     * Null until set; getDetail returns it without a guard.
     */
    private List<StockRecordDetailItem> detail;
    private String cancelCode;
    private boolean hasCarriedOver;//是否已结转

    private String toWarehouseDeptCode; //调拨单仓库部门code

    public String getToWarehouseDeptCode() {
        return toWarehouseDeptCode;
    }

    public void setToWarehouseDeptCode(String toWarehouseDeptCode) {
        this.toWarehouseDeptCode = toWarehouseDeptCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFromWarehouseName() {
        return fromWarehouseName;
    }

    public void setFromWarehouseName(String fromWarehouseName) {
        this.fromWarehouseName = fromWarehouseName;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getToWarehouseName() {
        return toWarehouseName;
    }

    public void setToWarehouseName(String toWarehouseName) {
        this.toWarehouseName = toWarehouseName;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public int getTotalCommodityKind() {
        return totalCommodityKind;
    }

    public void setTotalCommodityKind(int totalCommodityKind) {
        this.totalCommodityKind = totalCommodityKind;
    }

    public List<StockRecordDetailItem> getDetail() {
        return detail;
    }

    public void setDetail(List<StockRecordDetailItem> detail) {
        this.detail = detail;
    }

    public String getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(String cancelCode) {
        this.cancelCode = cancelCode;
    }

    public boolean isHasCarriedOver() {
        return hasCarriedOver;
    }

    public void setHasCarriedOver(boolean hasCarriedOver) {
        this.hasCarriedOver = hasCarriedOver;
    }

    /**
     * One commodity line of the detail. Unlike CommodityItem, it has no item type, exchange rate
     * or inventory figures, and its quantity is an int rather than a BigDecimal.
     */
    public static class StockRecordDetailItem {
        private long modelId;
        private String commodityName;
        private String modelCode;
        /**
         * Holds whole units only, so a fractional quantity cannot be stored in this line.
         */
        private int num;
        private String unitName;
        private String remark;
        private List<CommoditySpec> spec;
        /**
         * Kind count stored per line as given; nothing here fills or checks it.
         */
        private int totalModelKind;
        private String modelPic;

        public String getModelPic() {
            return modelPic;
        }

        public void setModelPic(String modelPic) {
            this.modelPic = modelPic;
        }

        public int getTotalModelKind() {
            return totalModelKind;
        }

        public void setTotalModelKind(int totalModelKind) {
            this.totalModelKind = totalModelKind;
        }

        public long getModelId() {
            return modelId;
        }

        /**
         * Takes an int that is widened into the long field, so ids outside the int range cannot be
         * set through this method, although getModelId returns a long.
         */
        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<CommoditySpec> getSpec() {
            return spec;
        }

        public void setSpec(List<CommoditySpec> spec) {
            this.spec = spec;
        }
    }
}
