package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The first-page card of sales profit: income, cost, profit and the profit rate as text.
 */
public class JxcSaleProfitHomePage extends ServerStateBean {

    private BigDecimal income;
    private BigDecimal cost;
    private BigDecimal profit;
    private String profitRate;

    public BigDecimal getIncome() {
        return income;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public BigDecimal getProfit() {
        return profit;
    }

    public String getProfitRate() {
        return profitRate;
    }
}
