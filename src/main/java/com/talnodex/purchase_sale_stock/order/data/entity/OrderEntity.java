/*
 * Holds one order as a flat record of identifiers, party names, the payment amount and several
 * integer status codes, and maps those codes to localized display strings through ResourceHelper.
 * The describing methods each read only their own status fields and change nothing, so they can be
 * called in any order once the fields are set. Order and payment codes that the mappings do not
 * cover yield null. The special, warehouse and delivery mappings instead send every unhandled code
 * to a final catch-all string.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.math.BigDecimal;

public class OrderEntity {
    private long orderId;

    /**
     * 订单编号
     */
    private String orderNO;

    private long createdOn;

    private String createdBy;

    /**
     * Read by getStatusDesc, which handles codes 10 to 16 and 20 to 25.
     */
    private int orderStatus;

    private int orderType;

    private String operatorName;

    private int operatorType;

    private String deptCode;

    private String deptName;

    private String customerName;

    private String customerCode;

    private String custDeptCode;

    private String custDeptName;

    private String employeeCode;

    private String employeeName;

    /**
     * 付款金额
     */
    private BigDecimal payAmount;

    /**
     * Read by getPayStatusDesc, which handles codes 0 to 6.
     */
    private int payStatus;

    /**
     * In getWareAndDeliveryText, 0 and 1 get their own strings and every other value reads as
     * yichuku.
     */
    private int warehOutStatus;

    /**
     * 订单特殊类型 0、普通 1、特价 其他、秒杀
     */
    private int specialType;

    /**
     * 订单中的商品总数
     */
    private String orderGoodsAmount;

    /**
     * 订单发货状态 0、未发货 1、部分发货 其他、已发货
     */
    private int deliveryStatus;

    private int rollback;


    /**
     * The switch has no default, so any code outside 10–16 and 20–25, such as 17 or 0, returns
     * null and callers must allow for that. Several codes share a string: 10 and 20 both give
     * zuofei, 15 and 22 both give daishouhuoqueren, and 16 and 25 both give yiwancheng.
     */
    public String getStatusDesc() {
        String statusDesc = null;
        switch (orderStatus) {
            case 10:
                statusDesc = ResourceHelper.getString2(R.string.zuofei);
                break;
            case 11:
                statusDesc = ResourceHelper.getString2(R.string.daidingdanshenhe);
                break;
            case 12:
                statusDesc = ResourceHelper.getString2(R.string.daicaiwushenhe);
                break;
            case 13:
                statusDesc = ResourceHelper.getString2(R.string.daichukushenhe);
                break;
            case 14:
                statusDesc = ResourceHelper.getString2(R.string.daifahuoqueren);
                break;
            case 15:
                statusDesc = ResourceHelper.getString2(R.string.daishouhuoqueren);
                break;
            case 16:
                statusDesc = ResourceHelper.getString2(R.string.yiwancheng);
                break;
            case 20:
                statusDesc = ResourceHelper.getString2(R.string.zuofei);
                break;
            case 21:
                statusDesc = ResourceHelper.getString2(R.string.daituidanshenhe);
                break;
            case 22:
                statusDesc = ResourceHelper.getString2(R.string.daishouhuoqueren);
                break;
            case 23:
                statusDesc = ResourceHelper.getString2(R.string.daituikuanqueren);
                break;
            case 24:
                statusDesc = ResourceHelper.getString2(R.string.daishoukuanqueren);
                break;
            case 25:
                statusDesc = ResourceHelper.getString2(R.string.yiwancheng);
                break;
        }
        return statusDesc;
    }

    public String getSpecialText() {
        // Zero means no label and returns null; 1 gives tejia, and any other value, e.g. 2 or -1,
        // gives miaosha.
        if (specialType == 0) {
            return null;
        }
        return 1 == specialType ? ResourceHelper.getString2(R.string.tejia) : ResourceHelper.getString2(R.string.miaosha);
    }

    public String getPayStatusDesc() {
        // Same pattern as getStatusDesc: codes 0 to 6 each pick one string and anything else
        // returns null.
        String payStatusDesc = null;
        switch (payStatus) {
            case 0:
                payStatusDesc = ResourceHelper.getString2(R.string.weifukuan);
                break;
            case 1:
                payStatusDesc = ResourceHelper.getString2(R.string.fukuandaishenhe);
                break;
            case 2:
                payStatusDesc = ResourceHelper.getString2(R.string.bufenfukuan);
                break;
            case 3:
                payStatusDesc = ResourceHelper.getString2(R.string.yifukuan);
                break;
            case 4:
                payStatusDesc = ResourceHelper.getString2(R.string.daiqueren);
                break;
            case 5:
                payStatusDesc = ResourceHelper.getString2(R.string.weituikuan);
                break;
            case 6:
                payStatusDesc = ResourceHelper.getString2(R.string.yituikuan);
                break;
        }
        return payStatusDesc;
    }

    /**
     * 拼接出库状态和发货状态
     * warehouseTypeConfig:是否显示出库状态
     * deliveryTypeConfig:是否显示发货状态
     */
    public String getWareAndDeliveryText(boolean warehouseTypeConfig, boolean deliveryTypeConfig) {
        // Each flag adds one part, warehouse first, and a comma joins them only when both are on.
        // With both true, warehOutStatus 1 and deliveryStatus 0, the result is bufenchuku, a
        // comma, then weifahuo. With only deliveryTypeConfig it is just the delivery text, and
        // with both false it is an empty string rather than null.
        StringBuilder statusBuilder = new StringBuilder();

        if (warehouseTypeConfig) {
            if (warehOutStatus == 0) {
                statusBuilder.append(ResourceHelper.getString2(R.string.weichuku));
            } else if (1 == warehOutStatus){
                statusBuilder.append(ResourceHelper.getString2(R.string.bufenchuku));
            } else {
                statusBuilder.append(ResourceHelper.getString2(R.string.yichuku));
            }
            //后面还有发货状态时加分隔符
            if (deliveryTypeConfig) {
                statusBuilder.append(",");
            }
        }
        if (deliveryTypeConfig) {
            // As with the warehouse status, 0 and 1 are explicit and any other value, including
            // negatives, reads as yifahuo.
            if (deliveryStatus == 0 ) {
                statusBuilder.append(ResourceHelper.getString2(R.string.weifahuo));
            } else if (1 == deliveryStatus){
                statusBuilder.append(ResourceHelper.getString2(R.string.bufenfahuo));
            } else {
                statusBuilder.append(ResourceHelper.getString2(R.string.yifahuo));
            }
        }
        return statusBuilder.toString();
    }

    /**
     * The remaining members are plain accessors with no checks or conversion, so the describing
     * methods above see exactly the codes last set here.
     */
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustDeptCode() {
        return custDeptCode;
    }

    public void setCustDeptCode(String custDeptCode) {
        this.custDeptCode = custDeptCode;
    }

    public String getCustDeptName() {
        return custDeptName;
    }

    public void setCustDeptName(String custDeptName) {
        this.custDeptName = custDeptName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getWarehOutStatus() {
        return warehOutStatus;
    }

    public void setWarehOutStatus(int warehOutStatus) {
        this.warehOutStatus = warehOutStatus;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public String getOrderGoodsAmount() {
        return orderGoodsAmount;
    }

    public void setOrderGoodsAmount(String orderGoodsAmount) {
        this.orderGoodsAmount = orderGoodsAmount;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getRollback() {
        return rollback;
    }

    public void setRollback(int rollback) {
        this.rollback = rollback;
    }
}
