/*
 * Collects the data for recording a payment against one order: the order id, three BigDecimal
 * amounts, the payment time, the receiving account id, a comment and a list of attachments typed
 * as OrderInfo.Attachment. Every member is a plain field with a getter and setter, and no sums or
 * checks are made here.
 */
package com.talnodex.commodity.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 添加支付详情信息
 */

public class PaymentDetail {
    /**
     * A primitive long, so an unset order id reads 0.
     */
    private long orderId;
    // 预存抵扣金额
    private BigDecimal advanceAccount;
    /**
     * Like the other amounts it is returned exactly as set, so an unset value reads null, and
     * callers adding amounts must handle that.
     */
    private BigDecimal returnAccount;
    // 线下支付金额
    private BigDecimal offlineAccount;
    // 线下支付时间
    private long payTime;
    // 收款账户ID
    private long collectingAccountId;
    // 备注信息
    private String comment;
    // 附件
    private List<OrderInfo.Attachment> attachments;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getAdvanceAccount() {
        return advanceAccount;
    }

    public void setAdvanceAccount(BigDecimal advanceAccount) {
        this.advanceAccount = advanceAccount;
    }

    public BigDecimal getReturnAccount() {
        return returnAccount;
    }

    public void setReturnAccount(BigDecimal returnAccount) {
        this.returnAccount = returnAccount;
    }


    public BigDecimal getOfflineAccount() {
        return offlineAccount;
    }

    public void setOfflineAccount(BigDecimal offlineAccount) {
        this.offlineAccount = offlineAccount;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getCollectingAccountId() {
        return collectingAccountId;
    }

    public void setCollectingAccountId(long collectingAccountId) {
        this.collectingAccountId = collectingAccountId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<OrderInfo.Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<OrderInfo.Attachment> attachments) {
        this.attachments = attachments;
    }

}
