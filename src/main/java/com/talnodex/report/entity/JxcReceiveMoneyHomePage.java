/*
 * Receivables summary built on ServerStateBean and marked Serializable. It holds the pay total,
 * the received total, the amount still due and a count of orders not fully paid, all as
 * BigDecimal, plus start and end times as longs. Every BigDecimal starts at zero rather than null,
 * and the times start at 0.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class JxcReceiveMoneyHomePage extends ServerStateBean implements Serializable {

    /**
     * payTotal : 50000.0
     * receivedTotal : 50000.456
     * dueInTotal : 50000.456
     * notPayAllOrderNum : 2
     */

    private BigDecimal payTotal = new BigDecimal(0);
    /**
     * Starting at zero means a figure that was never set reads as 0 and can be used in arithmetic
     * without a null check.
     */
    private BigDecimal receivedTotal = new BigDecimal(0);
    private BigDecimal dueInTotal = new BigDecimal(0);
    /**
     * notPayAllOrderNum is a count of orders, stored as a BigDecimal like the money totals.
     */
    private BigDecimal notPayAllOrderNum = new BigDecimal(0);
    /**
     * Plain longs defaulting to 0; nothing checks that startTime is before endTime.
     */
    private long startTime;
    private long endTime;

    /**
     * The field initializers still run with this constructor, so a new object holds zero totals
     * and zero times.
     */
    public JxcReceiveMoneyHomePage() {
    }

    public BigDecimal getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(BigDecimal payTotal) {
        this.payTotal = payTotal;
    }

    public BigDecimal getReceivedTotal() {
        return receivedTotal;
    }

    public void setReceivedTotal(BigDecimal receivedTotal) {
        this.receivedTotal = receivedTotal;
    }

    public BigDecimal getDueInTotal() {
        return dueInTotal;
    }

    public void setDueInTotal(BigDecimal dueInTotal) {
        this.dueInTotal = dueInTotal;
    }

    public BigDecimal getNotPayAllOrderNum() {
        return notPayAllOrderNum;
    }

    public void setNotPayAllOrderNum(BigDecimal notPayAllOrderNum) {
        this.notPayAllOrderNum = notPayAllOrderNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
