/*
 * Groups the parts of one visit report: a summary, a percent trend and ranking, customer visit
 * rates, a customer visit ranking, summary rows and detail rows. It is Serializable and offers
 * getters only, so each list is returned as stored and is null if it was never filled.
 */
package com.talnodex.report.model;

import java.io.Serializable;
import java.util.List;

public class VisitReport implements Serializable {

    private static final long serialVersionUID = -2806210886601153591L;
    private ReportMainData summary;
    private List<VisitPercentTrendItem> visitPercentTrend;
    private List<VisitPercentRankItem> visitPercentRank;
    private List<VisitedRateItem> customerVisit;
    private List<CustomerVisitRank> customerVisitRank;
    private List<AllDataItem> customerVisitSummary;
    /**
     * The element type is left open as Object, so readers must check each item's type before
     * casting.
     */
    private List<Object> customerVisitDetail;

    public ReportMainData getSummary() {
        return summary;
    }

    public List<VisitPercentTrendItem> getVisitPercentTrend() {
        return visitPercentTrend;
    }

    public List<VisitPercentRankItem> getVisitPercentRank() {
        return visitPercentRank;
    }

    public List<VisitedRateItem> getCustomerVisit() {
        return customerVisit;
    }

    public List<CustomerVisitRank> getCustomerVisitRank() {
        return customerVisitRank;
    }

    public List<AllDataItem> getCustomerVisitSummary() {
        return customerVisitSummary;
    }

    public List<Object> getCustomerVisitDetail() {
        return customerVisitDetail;
    }
}
