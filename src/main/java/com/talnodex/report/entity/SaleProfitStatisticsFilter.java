package com.talnodex.report.entity;

import com.talnodex.util.StringUtils;
import java.io.Serializable;
import java.util.List;

/**
 * Filters of the sales profit statistics: the kind of statistics ("1" by customer, "3" by
 * goods model), the customer, goods model, categories and brands, a search keyword and the time.
 */
public class SaleProfitStatisticsFilter implements Serializable {

    private String statType;
    private String modelId;
    private String customerCode;
    private String orderNoOrCustomerName;
    private List<Long> commodityTypeIds;
    private List<Long> brandIds;
    private Time time;

    public String getStatType() {
        return statType;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getOrderNoOrCustomerName() {
        return orderNoOrCustomerName;
    }

    public void setOrderNoOrCustomerName(String orderNoOrCustomerName) {
        this.orderNoOrCustomerName = orderNoOrCustomerName;
    }

    public void setCommodityTypeIds(List<Long> commodityTypeIds) {
        this.commodityTypeIds = commodityTypeIds;
    }

    public void setBrandIds(List<Long> brandIds) {
        this.brandIds = brandIds;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    /**
     * Sets the time to the range from start to end, in milliseconds.
     */
    public void setTimeRange(long start, long end) {
        Time range = new Time();
        range.setType("range");
        range.setStartTime(String.valueOf(start));
        range.setEndTime(String.valueOf(end));
        this.time = range;
    }

    /**
     * Sets the time from a filter result "start,end" in milliseconds; an empty or missing result
     * clears it.
     */
    public void setTimeRange(String range) {
        String[] bounds = range == null ? new String[0] : range.split(",");
        if (bounds.length == 2) {
            setTimeRange(StringUtils.parseLong(bounds[0]), StringUtils.parseLong(bounds[1]));
        } else {
            this.time = null;
        }
    }

    /**
     * The time range of the statistics: a type ("range") and the bounds in milliseconds as text.
     */
    public static class Time implements Serializable {

        private String type;
        private String startTime;
        private String endTime;

        public void setType(String type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
