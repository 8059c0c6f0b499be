/*
 * Stores order settings in fields that back the OrderSetting interface methods: an ownership
 * setting, on/off flags, a minimum order amount and a customer-return flag. The logistics flag and
 * subscribed express codes are only read here. Every comment getter returns null.
 * getCommodityOrderMinAmountSetting converts the minimum-amount flag and value into a new
 * MinAmountSettings object on each call.
 */
package com.talnodex.commodity.entity;

import java.util.List;

/**
 * Function: 订单设置的实现
 */
public class OrderSettingConfig implements OrderSetting {
  private BelongConfig orderBelongSetting;
  private boolean specialOrderEnable;
  private boolean orderApprovalEnable;
  private boolean requiredDeliveryDateEnable;
  private boolean minimumAmountLimitEnable;
  private float minimumAmountLimit;
  private boolean orderPermitCustomrReturn;

  private String isOpen;//是否开启物流
  private List<ExpressConfig.PinyinSortItem> expressCode;//物流code

  public boolean isEnableLogistics() {
    /** 是否开启 0:否 1:是 */
    return "1".equals(isOpen);
  }

  public List<ExpressConfig.PinyinSortItem> getSubscribeExpressCode() {
    // Returns the stored list itself, and it may be null when no codes were set.
    return expressCode;
  }

  @Override
  public void setOrderBelongTo(BelongConfig orderBelongSetting) {
    this.orderBelongSetting = orderBelongSetting;
  }

  @Override
  public BelongConfig getOrderBelongTo() {
    return orderBelongSetting;
  }

  @Override
  public void setSpecialOrderEnable(boolean specialOrderEnable) {
    this.specialOrderEnable = specialOrderEnable;
  }

  @Override
  public String getSpecialOrderComment() {
    // Returns null, as do getOrderApprovalComment, getLogisticsTrackingComment, getInvoiceComment
    // and getFreightComment, so callers must handle a missing comment.
    return null;
  }

  @Override
  public void setOrderApprovalEnable(boolean orderApprovalEnable) {
    this.orderApprovalEnable = orderApprovalEnable;
  }

  @Override
  public String getOrderApprovalComment() {
    return null;
  }

  @Override
  public void setRequiredDeliveryDateEnable(boolean requiredDeliveryDateEnable) {
    this.requiredDeliveryDateEnable = requiredDeliveryDateEnable;
  }

  @Override
  public void setMinimumAmountLimitEnable(boolean minimumAmountLimitEnable) {
    this.minimumAmountLimitEnable = minimumAmountLimitEnable;
  }

  @Override
  public boolean isSpecialOrderEnable() {
    return specialOrderEnable;
  }

  @Override
  public boolean isOrderApprovalEnable() {
    return orderApprovalEnable;
  }

  @Override
  public boolean isRequiredDeliveryDateEnable() {
    return requiredDeliveryDateEnable;
  }

  @Override
  public boolean isMinimumAmountLimitEnable() {
    return minimumAmountLimitEnable;
  }

  @Override
  public void setMinimumAmountLimit(float minimumAmountLimit) {
    this.minimumAmountLimit = minimumAmountLimit;
  }

  @Override
  public float getMinimumAmountLimit() {
    return minimumAmountLimit;
  }

  @Override
  public String getLogisticsTrackingComment() {
    return null;
  }

  @Override
  public String getInvoiceComment() {
    return null;
  }

  @Override
  public String getFreightComment() {
    return null;
  }


  @Override
  public boolean isOrderPermitCustomrReturn() {
    return orderPermitCustomrReturn;
  }

  @Override
  public void setOrderPermitCustomerReturn(boolean orderPermitCustomrReturn) {
    this.orderPermitCustomrReturn = orderPermitCustomrReturn;
  }

  @Override
  public MinAmountSettings getCommodityOrderMinAmountSetting() {
    // A fresh object is built on each call, so changing it does not change this config.
    MinAmountSettings minAmountSettings = new MinAmountSettings();
    // Uses the same "1"/"0" string flag convention as isEnableLogistics.
    minAmountSettings.setIsOpen(minimumAmountLimitEnable ? "1" : "0");
    // String concatenation of a float, so 50f becomes "50.0" and the default 0 becomes "0.0".
    minAmountSettings.setMinAmount("" + minimumAmountLimit);
    return minAmountSettings;
  }
}
