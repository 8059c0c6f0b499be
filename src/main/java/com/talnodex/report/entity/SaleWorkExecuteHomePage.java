/*
 * Holds the sales work execution home-page counts for customers, others, phone calls and visits,
 * plus a report update time as a long. It extends ServerStateBean and is Serializable but declares
 * no constructor, so only the implicit no-argument one exists and every value starts at zero.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;

public class SaleWorkExecuteHomePage extends ServerStateBean implements Serializable {
    private int customerCount;
    private int otherCount;
    private int phoneCount;
    private int visitCount;
    /**
     * Stored as given; this class applies no unit to the long.
     */
    private long reportUpdatedTime;

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public int getOtherCount() {
        return otherCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public void setReportUpdatedTime(long reportUpdatedTime) {
        this.reportUpdatedTime = reportUpdatedTime;
    }
}
