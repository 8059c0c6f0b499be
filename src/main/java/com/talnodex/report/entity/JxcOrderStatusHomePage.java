/*
 * Order-status figures on top of ServerStateBean, all held as Strings: a completed count, a
 * completion percent, and counts waiting at the order, finance, out-of-storage and delivery audit
 * steps. Every field is null until its setter is called.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;

/**
 * @desc 进销存订单状态实体
 *
 */
public class JxcOrderStatusHomePage extends ServerStateBean implements Serializable{
    /**
     {"orderCompleteCount":"80","orderCompletePercent":"50%"}
     */

    private String orderCompleteCount;
    /**
     * Going by the example above, this String may carry a percent sign, so strip it before parsing
     * it as a number.
     */
    private String orderCompletePercent;
    /**
     * These two fields start with an upper-case letter, which differs from the lower-case setter
     * parameters, so the setters can assign them without using this.
     */
    private String WaitOrderAudit;
    private String WaitFinanceAudit;
    /**
     * The remaining waiting counts use lower-case field names and this-qualified assignment.
     */
    private String waitOutStorageAudit;
    private String waitDeliverGoodsAudit;

    public String getOrderCompleteCount() {
        return orderCompleteCount;
    }

    public void setOrderCompleteCount(String orderCompleteCount) {
        this.orderCompleteCount = orderCompleteCount;
    }

    public String getOrderCompletePercent() {
        return orderCompletePercent;
    }

    public void setOrderCompletePercent(String orderCompletePercent) {
        this.orderCompletePercent = orderCompletePercent;
    }

    public String getWaitOrderAudit() {
        return WaitOrderAudit;
    }

    public void setWaitOrderAudit(String waitOrderAudit) {
        WaitOrderAudit = waitOrderAudit;
    }

    public String getWaitFinanceAudit() {
        return WaitFinanceAudit;
    }

    public void setWaitFinanceAudit(String waitFinanceAudit) {
        WaitFinanceAudit = waitFinanceAudit;
    }

    public String getWaitOutStorageAudit() {
        return waitOutStorageAudit;
    }

    public void setWaitOutStorageAudit(String waitOutStorageAudit) {
        this.waitOutStorageAudit = waitOutStorageAudit;
    }

    public String getWaitDeliverGoodsAudit() {
        return waitDeliverGoodsAudit;
    }

    public void setWaitDeliverGoodsAudit(String waitDeliverGoodsAudit) {
        this.waitDeliverGoodsAudit = waitDeliverGoodsAudit;
    }
}
