/*
 * Holds a warehouse's rule settings as plain mutable state. There are three on/off flags about
 * shipping and ordering against stock, and two int-coded choices for how stock is shown and how a
 * warehouse is picked when a customer orders. Each field has a matching getter and setter with no
 * checks or side effects.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity;

/**
 * All fields are primitives, so a new instance starts with every flag false and both ints 0 until
 * a setter is called.
 */
public class WarehouseRuleConfig {
    /**
     * 允许发货数量大于销售单数量
     */
    private boolean allowOutNumLargerThanOrderNum;
    /**
     * 库存不足时仍可发货
     */
    private boolean allowOutboundWhileStorageNotEnough;
    /**
     * APP客户下单时 商品库存展示方式
     */
    private int customerOrderAppStorageShowMethod;
    /**
     * 客户下单时 仓库选择规则
     */
    private int customerOrderWarehouseRule;
    /**
     * 库存小于等于0时，不允许下单
     */
    private boolean notAllowOrderWhileStorageLEZero;

    public boolean isAllowOutNumLargerThanOrderNum() {
        return allowOutNumLargerThanOrderNum;
    }

    public void setAllowOutNumLargerThanOrderNum(boolean allowOutNumLargerThanOrderNum) {
        this.allowOutNumLargerThanOrderNum = allowOutNumLargerThanOrderNum;
    }

    public boolean isAllowOutboundWhileStorageNotEnough() {
        return allowOutboundWhileStorageNotEnough;
    }

    public void setAllowOutboundWhileStorageNotEnough(boolean allowOutboundWhileStorageNotEnough) {
        this.allowOutboundWhileStorageNotEnough = allowOutboundWhileStorageNotEnough;
    }

    /**
     * Returns the stored code unchanged; nothing here maps it to an option or limits its range.
     */
    public int getCustomerOrderAppStorageShowMethod() {
        return customerOrderAppStorageShowMethod;
    }

    public void setCustomerOrderAppStorageShowMethod(int customerOrderAppStorageShowMethod) {
        this.customerOrderAppStorageShowMethod = customerOrderAppStorageShowMethod;
    }

    public int getCustomerOrderWarehouseRule() {
        return customerOrderWarehouseRule;
    }

    public void setCustomerOrderWarehouseRule(int customerOrderWarehouseRule) {
        this.customerOrderWarehouseRule = customerOrderWarehouseRule;
    }

    public boolean isNotAllowOrderWhileStorageLEZero() {
        return notAllowOrderWhileStorageLEZero;
    }

    public void setNotAllowOrderWhileStorageLEZero(boolean notAllowOrderWhileStorageLEZero) {
        this.notAllowOrderWhileStorageLEZero = notAllowOrderWhileStorageLEZero;
    }
}
