/*
 * Home-page figures for price per order, price per customer and average order count, held as
 * BigDecimal values on top of ServerStateBean and marked Serializable.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class JxcKedanjiaHomePage extends ServerStateBean implements Serializable {

    /**
     * All three fields are null until set, and none is derived from the others here, so each needs
     * its own null check before arithmetic.
     */
    private BigDecimal pricePerOrder;
    private BigDecimal pricePerCustomer;
    private BigDecimal averageOrderNum;

    public BigDecimal getPricePerOrder() {
        return pricePerOrder;
    }

    public void setPricePerOrder(BigDecimal pricePerOrder) {
        this.pricePerOrder = pricePerOrder;
    }

    public BigDecimal getPricePerCustomer() {
        return pricePerCustomer;
    }

    public void setPricePerCustomer(BigDecimal pricePerCustomer) {
        this.pricePerCustomer = pricePerCustomer;
    }

    public BigDecimal getAverageOrderNum() {
        return averageOrderNum;
    }

    public void setAverageOrderNum(BigDecimal averageOrderNum) {
        this.averageOrderNum = averageOrderNum;
    }
}
