/*
 * Collects filter values: customer level, area and department code lists, pay and customer status,
 * and a time filter. Each setTimeRange overload replaces timeFilter with a new range-type
 * TimeBean, one from a comma-separated string and one from two long values, so a later call
 * overrides an earlier one.
 */
package com.talnodex.report.entity;

import java.util.List;

public class OrderReceiptFilter {
    private String cusLevel;
    private List<String> area;
    private List<String> deptCode;
    private TimeBean timeFilter;
    private String payStatus;
    private String customerStatus;

    public String getCusLevel() {
        return cusLevel;
    }

    public void setCusLevel(String cusLevel) {
        this.cusLevel = cusLevel;
    }

    public List<String> getArea() {
        return area;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }

    public List<String> getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(List<String> deptCode) {
        this.deptCode = deptCode;
    }

    public TimeBean getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(TimeBean timeFilter) {
        this.timeFilter = timeFilter;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public void setDepartmentCodeIncludeSub(boolean includeSub) {
    }

    /**
     * Splits on commas and keeps the first two parts: "1000,2000" gives start "1000" and end
     * "2000", and for "1,2,3" the "3" is ignored. With fewer than two parts, the existing
     * timeFilter is kept unchanged. That covers "1000" and also "1000,", because split drops the
     * trailing empty string. A null argument also leaves it unchanged.
     */
    public void setTimeRange(String timeRangeString) {
        if (timeRangeString == null) {
            return;
        }
        String[] time = timeRangeString.split(",");
        if (time.length >= 2) {
            timeFilter = new TimeBean();
            timeFilter.setType("range");
            timeFilter.setStartTime(time[0]);
            timeFilter.setEndTime(time[1]);
        }
    }

    /**
     * Stores both times as decimal text, so 1500 becomes "1500", the same string form the other
     * overload stores.
     */
    public void setTimeRange(long startTime, long endTime) {
        timeFilter = new TimeBean();
        timeFilter.setType("range");
        timeFilter.setStartTime(Long.toString(startTime));
        timeFilter.setEndTime(Long.toString(endTime));
    }

    public static class TimeBean {

        /**
         * Reached through getType and setType, so the accessor name differs from the field name.
         */
        private String timeFilterType;
        private String startTime;
        private String endTime;

        public String getType() {
            return timeFilterType;
        }

        public void setType(String type) {
            this.timeFilterType = type;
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
