/*
 * Mutable bean for one send order. It holds the order's id and number, its manager, make and sign
 * times, counts, freight and amount, and its commodity list. It also holds outbound, delivery,
 * package and inbound details, an operation log, and state. Values are stored and returned as
 * given, and lists are not copied. editAble is readable only as a boolean that is true exactly
 * when it equals 1, while signStatus and state are returned raw.
 */
package com.talnodex.commodity.order.entity;

import com.talnodex.commodity.entity.OrderDeliveryInfo;

import java.math.BigDecimal;
import java.util.List;

public class SendOrderInfo {

    private long sendId;

    private String sendNo;

    private String managerCode;

    private String managerName;

    /**
     * Time values are longs with no unit fixed here; they read 0 until set.
     */
    private long makeTime;

    private long signTime;

    /**
     * Raw status code, returned unchanged by getSignStatus.
     */
    private int signStatus;

    private SendCountInfo countInfo;

    /**
     * Money values use BigDecimal and are null until set.
     */
    private BigDecimal freight;

    private BigDecimal amount;

    /**
     * No default list is created, so this reads null until set.
     */
    private List<CommodityEntity> modelList;

    private OrderDeliveryInfo.WarehouseOut outInfo;

    private OrderDeliveryInfo.ExpressInfo deliveryInfo;

    private LogisticsInfo packageInfo;

    private WarehouseInInfo inInfo;

    /**
     * Resolves to OperationLog in this package, not the com.talnodex.commodity.entity class of the
     * same name that other views import.
     */
    private List<OperationLog> logList;

    private String stateName;

    /**
     * Stored as an int so the numeric flag can be set directly; isEditAble turns it into a
     * boolean.
     */
    private int editAble;

    /**
     * Raw state code; stateName is a separate text label set on its own, and nothing ties the two
     * together.
     */
    private int state;


    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }

    public String getSendNo() {
        return sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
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

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public SendCountInfo getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(SendCountInfo countInfo) {
        this.countInfo = countInfo;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public List<CommodityEntity> getModelList() {
        return modelList;
    }

    public void setModelList(List<CommodityEntity> modelList) {
        this.modelList = modelList;
    }

    public OrderDeliveryInfo.WarehouseOut getOutInfo() {
        return outInfo;
    }

    public void setOutInfo(OrderDeliveryInfo.WarehouseOut outInfo) {
        this.outInfo = outInfo;
    }

    public OrderDeliveryInfo.ExpressInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(OrderDeliveryInfo.ExpressInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public List<OperationLog> getLogList() {
        return logList;
    }

    public void setLogList(List<OperationLog> logList) {
        this.logList = logList;
    }

    public LogisticsInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(LogisticsInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public WarehouseInInfo getInInfo() {
        return inInfo;
    }

    public void setInInfo(WarehouseInInfo inInfo) {
        this.inInfo = inInfo;
    }

    /**
     * Compares the raw int with 1: after setEditAble(1) this returns true, and after
     * setEditAble(0) or setEditAble(2) it returns false.
     */
    public boolean isEditAble() {
        return editAble == 1;
    }

    /**
     * No range check is made, so any value other than 1 reads as not editable.
     */
    public void setEditAble(int editAble) {
        this.editAble = editAble;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
