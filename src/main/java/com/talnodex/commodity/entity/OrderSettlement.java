/*
 * Holds one customer's settlement figures: receivable and pending amounts, refunds, paid and
 * unpaid totals, payment status codes and a page of capital-detail records. It is Serializable so
 * it can be passed as a whole. The inner PaymentPage carries paging counters and the record list.
 * It is non-static, so each page belongs to an enclosing OrderSettlement and is created through
 * one.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderSettlement implements Serializable {


  private BigDecimal yingShou;//应收款
  private BigDecimal daiShou;//待收款
  private String customerName;//客户名字

  private String  customerCode;
  /**
   * None of the BigDecimal amounts have an initial value, so each getter returns null until its
   * setter runs. Callers must null-check them before doing arithmetic.
   */
  private BigDecimal  refund;
  private BigDecimal  unconfirmRefund;
  private boolean isRefundRecords; //退货记录

  private String orderId;
  private String orderNo;
  private BigDecimal  paid;
  /**
   * payStatus and specialType are stored as raw codes. This class does not interpret their values.
   */
  private long   payStatus;
  private long   specialType;
  private BigDecimal total;
  private BigDecimal  unconfirm;
  private BigDecimal  unpaid;
  /**
   * Null until set. It points to an inner-class instance that is tied to an outer OrderSettlement.
   */
  private PaymentPage paymentList;

  public BigDecimal getYingShou() {
    return yingShou;
  }

  public void setYingShou(BigDecimal yingShou) {
    this.yingShou = yingShou;
  }

  public BigDecimal getDaiShou() {
    return daiShou;
  }

  public void setDaiShou(BigDecimal daiShou) {
    this.daiShou = daiShou;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public BigDecimal  getRefund() {
    return refund;
  }

  public void setRefund(BigDecimal  refund) {
    this.refund = refund;
  }

  public BigDecimal  getUnconfirmRefund() {
    return unconfirmRefund;
  }

  public void setUnconfirmRefund(BigDecimal  unconfirmRefund) {
    this.unconfirmRefund = unconfirmRefund;
  }

  public boolean isRefundRecords() {
    return isRefundRecords;
  }

  public void setRefundRecords(boolean refundRecords) {
    isRefundRecords = refundRecords;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public BigDecimal getPaid() {
    return paid;
  }

  public void setPaid(BigDecimal paid) {
    this.paid = paid;
  }

  public long getPayStatus() {
    return payStatus;
  }

  public void setPayStatus(long payStatus) {
    this.payStatus = payStatus;
  }

  public long getSpecialType() {
    return specialType;
  }

  public void setSpecialType(long specialType) {
    this.specialType = specialType;
  }

  public BigDecimal getTotal() {
    return total;
  }

  public void setTotal(BigDecimal total) {
    this.total = total;
  }

  public BigDecimal getUnconfirm() {
    return unconfirm;
  }

  public void setUnconfirm(BigDecimal unconfirm) {
    this.unconfirm = unconfirm;
  }

  public BigDecimal  getUnpaid() {
    return unpaid;
  }

  public void setUnpaid(BigDecimal  unpaid) {
    this.unpaid = unpaid;
  }

  public PaymentPage getPaymentList() {
    return paymentList;
  }

  public void setPaymentList(PaymentPage paymentList) {
    this.paymentList = paymentList;
  }

  public String getCustomerCode() {
    return customerCode;
  }

  public void setCustomerCode(String customerCode) {
    this.customerCode = customerCode;
  }

  /**
   * Non-static inner class. Each instance keeps an implicit reference to its enclosing
   * OrderSettlement, so serializing a page also writes that outer object. Creating one needs
   * outer.new PaymentPage().
   */
  public class PaymentPage implements Serializable {
    public long getPageCount() {
      return pageCount;
    }

    public void setPageCount(long pageCount) {
      this.pageCount = pageCount;
    }

    public long getPageNo() {
      return pageNo;
    }

    public void setPageNo(long pageNo) {
      this.pageNo = pageNo;
    }

    public long getPageSize() {
      return pageSize;
    }

    public void setPageSize(long pageSize) {
      this.pageSize = pageSize;
    }

    public long getRecordCount() {
      return recordCount;
    }

    public void setRecordCount(long recordCount) {
      this.recordCount = recordCount;
    }

    /**
     * The paging counters default to 0 and are only stored. Nothing here checks that pageNo stays
     * within pageCount.
     */
    private long    pageCount;
    private long    pageNo;
    private long    pageSize;
    private long    recordCount;
    /**
     * Null until set. Java serialization of this object succeeds only if every CapitalDetail in
     * the list is Serializable.
     */
    private List<CapitalDetail> records;

    public List<CapitalDetail> getRecords() {
      return records;
    }

    public void setRecords(List<CapitalDetail> records) {
      this.records = records;
    }


  }

}
