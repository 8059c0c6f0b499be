/*
 * Describes the delivery side of one order: lines still waiting to leave the warehouse, the
 * warehouse-out records, and StateRecord lists for the cancel, out and delivery steps, plus the
 * order status and a freight switch. Lines are CommodityLine rows whose quantities are Quantity
 * pairs of amount and unit, and both report a missing amount as BigDecimal.ZERO. A StateRecord can
 * hold an ExpressInfo, a LogisticsInfo, its own line list and a WarehouseOut, and a WarehouseOut
 * can nest another through outInfo. Every nested class but StateRecord is non-static, so creating
 * one in code needs an enclosing OrderDeliveryInfo.
 */
package com.talnodex.commodity.entity;

import android.text.TextUtils;

import com.talnodex.commodity.order.entity.LogisticsInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderDeliveryInfo implements Serializable {
    /**
     * The pending lines sit inside an ItemList wrapper, so reaching them takes
     * getPreList().getList(), and either step may be null when unset.
     */
    private ItemList preList; //待出库的商品信息
    private List<StateRecord> cancelList; //取消流程信息
    private List<StateRecord> outList; //出库流程信息
    private List<StateRecord> deliveryList; //发货流程信息，数组

    private String customerCode; //客户编号
    /**
     * Shares the WarehouseOut type with StateRecord.outInfo, so the same getters serve both
     * places.
     */
    private List<WarehouseOut> list; //仓库出库信息
    /**
     * Held as a raw int that nothing here maps to a meaning, so callers interpret it; each
     * StateRecord also keeps its own separate orderStatus.
     */
    private int orderStatus; // 订单状态
    /**
     * Has no getter or setter; isEnableFreight is its only reader in this class.
     */
    private int freightSwitch; //运费开关，1:开启

    public boolean isEnableFreight() {
        // True only for exactly 1; the default 0 and any other value, such as 2, read as freight
        // off.
        return 1 == freightSwitch;
    }

    public ItemList getPreList() {
        return preList;
    }

    public void setPreList(ItemList preList) {
        this.preList = preList;
    }

    public List<StateRecord> getOutList() {
        return outList;
    }

    public void setOutList(List<StateRecord> outList) {
        this.outList = outList;
    }

    public List<StateRecord> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<StateRecord> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public List<StateRecord> getCancelList() {
        return cancelList;
    }

    public void setCancelList(List<StateRecord> cancelList) {
        this.cancelList = cancelList;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public List<WarehouseOut> getList() {
        return list;
    }

    public void setList(List<WarehouseOut> list) {
        this.list = list;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Name and value pair that fills a CommodityLine's spec list; as a non-static inner class it
     * needs an enclosing OrderDeliveryInfo to be constructed in code.
     */
    public class KeyValue implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * An amount with its unit, used for every quantity on a line and for the warehouse-out weight.
     */
    public class Quantity implements Serializable {
        /**
         * Kept raw; only getAmount applies the null default.
         */
        private BigDecimal amount;
        private String unit;

        public BigDecimal getAmount() {
            // A null amount, whether never set or set to null, reads as BigDecimal.ZERO, so
            // callers can add or compare without checks; for example setAmount(null) followed by
            // getAmount() gives 0. The unit has no such default and may be null.
            return amount == null ? BigDecimal.ZERO : amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One commodity row, used both in the pending ItemList and in each StateRecord's list; it
     * carries several Quantity views of the same model.
     */
    public class CommodityLine implements Serializable {
        private int modelId;
        private String imageUrl;
        private String commodityName;
        private String commodityCode;
        private List<KeyValue> specList; //型号规格

        /**
         * The Quantity getters below return the stored object unchanged, so any of these may be
         * null; Quantity.getAmount guards the amount inside, not the Quantity reference itself.
         */
        private Quantity storage; //库存可用量
        private Quantity order;
        private Quantity weight;
        private Quantity out;
        private Quantity pre;
        private Quantity outInfo; // 出库信息下的出库量

        /**
         * Read through getAmount, which, like Quantity, turns null into BigDecimal.ZERO.
         */
        private BigDecimal amount;

        //单位信息
        private long unitId;
        /**
         * Display name of the unit, paired with unitId, which reads 0 when unset.
         */
        private String unit;

        public int getModelId() {
            return modelId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public List<KeyValue> getSpecList() {
            return specList;
        }

        public void setSpecList(List<KeyValue> specList) {
            this.specList = specList;
        }

        public Quantity getStorage() {
            return storage;
        }

        public void setStorage(Quantity storage) {
            this.storage = storage;
        }

        public Quantity getOrder() {
            return order;
        }

        public void setOrder(Quantity order) {
            this.order = order;
        }

        public Quantity getOut() {
            return out;
        }

        public void setOut(Quantity out) {
            this.out = out;
        }

        public Quantity getPre() {
            return pre;
        }

        public void setPre(Quantity pre) {
            this.pre = pre;
        }

        public Quantity getWeight() {
            return weight;
        }

        public void setWeight(Quantity weight) {
            this.weight = weight;
        }

        public Quantity getOutInfo() {
            return outInfo;
        }

        public void setOutInfo(Quantity outInfo) {
            this.outInfo = outInfo;
        }

        public BigDecimal getAmount() {
            return amount == null ? BigDecimal.ZERO : amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Wrapper around a CommodityLine list, used for preList.
     */
    public class ItemList implements Serializable {
        private List<CommodityLine> list;

        public List<CommodityLine> getList() {
            return list;
        }

        public void setList(List<CommodityLine> list) {
            this.list = list;
        }
    }

    /**
     * The only static nested class here, so it can be built without an OrderDeliveryInfo; the
     * types it holds, ExpressInfo, WarehouseOut and CommodityLine, are inner classes and still
     * need one.
     */
    public static class StateRecord implements Serializable {
        /**
         * Marker value that setDeliveryState writes and isDeliveryInfo tests.
         */
        private static final String DELIVERY = "DELIVERY";
        /**
         * Has no getter or setter; setDeliveryState is the only method here that writes it.
         */
        private String state; //状态
        private String stateName; //状态名称
        private String operatorName; //操作人姓名
        private long operateTime; //操作时间，毫秒数
        private String comment; //备注信息
        private int orderStatus; // 订单状态
        /**
         * Read only by isEnableFreight, with the same exactly-1 rule as the outer class's switch.
         */
        private int freightSwitch; //运费开关，1:开启
        private ExpressInfo deliveryInfo; //发货信息
        private LogisticsInfo packageInfo; // 包裹信息
        private List<CommodityLine> list; //商品明细，为数组
        private WarehouseOut outInfo; //出库明细

        public void setDeliveryState() {
            // Overwrites whatever state was held, so a record marked this way passes
            // isDeliveryInfo afterwards.
            state = DELIVERY;
        }

        public boolean isDeliveryInfo() {
            // TextUtils.equals treats two nulls as equal and one null as unequal, so a record with
            // no state returns false rather than throwing.
            return TextUtils.equals(state, DELIVERY);
        }

        public boolean isEnableFreight() {
            return 1 == freightSwitch;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public long getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(long operateTime) {
            this.operateTime = operateTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public WarehouseOut getOutInfo() {
            return outInfo;
        }

        public void setOutInfo(WarehouseOut outInfo) {
            this.outInfo = outInfo;
        }

        public List<CommodityLine> getList() {
            return list;
        }

        public void setList(List<CommodityLine> list) {
            this.list = list;
        }

        public ExpressInfo getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(ExpressInfo deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public LogisticsInfo getPackageInfo() {
            return packageInfo;
        }

        public void setPackageInfo(LogisticsInfo packageInfo) {
            this.packageInfo = packageInfo;
        }
    }

    /**
     * One warehouse-out record with ids, time, handler, total weight and the warehouse the goods
     * left; it can nest another WarehouseOut through outInfo.
     */
    public class WarehouseOut implements Serializable {
        private long warehouseOutId; //出库单id
        private String warehouseOutCode; //出库单编号
        private String managerCode;
        private String managerName;
        private long outTime; //出库时间，毫秒数
        private Quantity weight; // 总重量
        /**
         * Self-referencing, so out records can chain; code that walks outInfo has to stop at null.
         */
        private WarehouseOut outInfo;
        private int isDefault; // 是否系统默认仓库，1:是
        private long warehouseId;
        private String warehouseName;

        public long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getWarehouseOutCode() {
            return warehouseOutCode;
        }

        public void setWarehouseOutCode(String warehouseOutCode) {
            this.warehouseOutCode = warehouseOutCode;
        }

        public long getWarehouseOutId() {
            return warehouseOutId;
        }

        public void setWarehouseOutId(long warehouseOutId) {
            this.warehouseOutId = warehouseOutId;
        }

        public long getOutTime() {
            return outTime;
        }

        public void setOutTime(long outTime) {
            this.outTime = outTime;
        }

        public Quantity getWeight() {
            return weight;
        }

        public void setWeight(Quantity weight) {
            this.weight = weight;
        }

        public WarehouseOut getOutInfo() {
            return outInfo;
        }

        public void setOutInfo(WarehouseOut outInfo) {
            this.outInfo = outInfo;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isDefault() {
            // Only exactly 1 counts as default; 0, the unset value, and any other number give
            // false.
            return 1 == getIsDefault();
        }

        public String getManagerCode() {
            return managerCode;
        }

        public void setManagerCode(String managerCode) {
            this.managerCode = managerCode;
        }

        public String getManagerName() {
            return managerName;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }
    }

    /**
     * Shipment details of one delivery: carrier code and name, handler, date, tracking number,
     * remarks, freight and a send id.
     */
    public class ExpressInfo implements Serializable {
        private String expressEntCode;
        private String expressEntName;
        private String managerCode;
        private String managerName;
        /**
         * A primitive long, so an unset date reads 0.
         */
        private long deliveryDate; //发货日期，毫秒数
        private String expressNo; //快递单号
        private String comments; //备注
        /**
         * Returned as stored, so an unset freight is null, unlike the zero-defaulting amounts on
         * Quantity and CommodityLine.
         */
        private BigDecimal freight; //运费
        private String sendId;

        public BigDecimal getFreight() {
            return freight;
        }

        public void setFreight(BigDecimal freight) {
            this.freight = freight;
        }

        public String getSendId() {
            return sendId;
        }

        public void setSendId(String sendId) {
            this.sendId = sendId;
        }

        public long getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(long deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getExpressEntName() {
            return expressEntName;
        }

        public void setExpressEntName(String expressEntName) {
            this.expressEntName = expressEntName;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getExpressEntCode() {
            return expressEntCode;
        }

        public void setExpressEntCode(String expressEntCode) {
            this.expressEntCode = expressEntCode;
        }

        public String getManagerCode() {
            return managerCode;
        }

        public void setManagerCode(String managerCode) {
            this.managerCode = managerCode;
        }

        public String getManagerName() {
            return managerName;
        }

        public void setManagerName(String managerName) {
            this.managerName = managerName;
        }
    }
}
