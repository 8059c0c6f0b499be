/*
 * Holds a stock cost report for one time window: a start and end time as long values, one summary
 * of beginning, final, inbound and outbound cost, and a list of the same four costs broken down
 * per warehouse with its id and name. It extends ServerStateBean and has no logic beyond paired
 * getters and setters, so callers fill it through the setters and read it back through the
 * getters. No field has a default, so every object field stays null until its setter runs.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Declared Serializable, so Java serialization of an instance also needs the summary, every
 * warehouse entry and the list object itself to be serializable; both nested types implement the
 * interface.
 */
public class JxcSpsfHomePage extends ServerStateBean implements Serializable{

    /**
     * Both times are plain long values with no check that start comes before end, and both are 0
     * until set.
     */
    private long endTime;
    private long startTime;
    private SummaryBean summary;
    /**
     * The list may be null or empty, and no method here checks either case, so code reading it
     * must handle both.
     */
    private List<WarehouseCostsBean> warehouseCosts;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public List<WarehouseCostsBean> getWarehouseCosts() {
        return warehouseCosts;
    }

    public void setWarehouseCosts(List<WarehouseCostsBean> warehouseCosts) {
        this.warehouseCosts = warehouseCosts;
    }

    /**
     * Holds the report-wide totals. Its four BigDecimal fields have the same names as those in
     * WarehouseCostsBean, so code that copies or sums one kind into the other can pair them field
     * by field.
     */
    public static class SummaryBean implements Serializable {

        private BigDecimal beginningCost;
        private BigDecimal finalCost;
        private BigDecimal inStorageCost;
        private BigDecimal outStorageCost;

        public BigDecimal getBeginningCost() {
            return beginningCost;
        }

        public void setBeginningCost(BigDecimal beginningCost) {
            this.beginningCost = beginningCost;
        }

        public BigDecimal getFinalCost() {
            return finalCost;
        }

        public void setFinalCost(BigDecimal finalCost) {
            this.finalCost = finalCost;
        }

        public BigDecimal getInStorageCost() {
            return inStorageCost;
        }

        public void setInStorageCost(BigDecimal inStorageCost) {
            this.inStorageCost = inStorageCost;
        }

        public BigDecimal getOutStorageCost() {
            return outStorageCost;
        }

        public void setOutStorageCost(BigDecimal outStorageCost) {
            this.outStorageCost = outStorageCost;
        }
    }

    public static class WarehouseCostsBean implements Serializable {

        private BigDecimal beginningCost;
        private BigDecimal finalCost;
        private BigDecimal inStorageCost;
        private BigDecimal outStorageCost;
        /**
         * The warehouse id is a BigDecimal, so ids should be matched with compareTo:
         * BigDecimal.equals also compares scale and treats 5 and 5.0 as different.
         */
        private BigDecimal warehouseId;
        private String warehouseName;

        public BigDecimal getBeginningCost() {
            return beginningCost;
        }

        public void setBeginningCost(BigDecimal beginningCost) {
            this.beginningCost = beginningCost;
        }

        public BigDecimal getFinalCost() {
            return finalCost;
        }

        public void setFinalCost(BigDecimal finalCost) {
            this.finalCost = finalCost;
        }

        public BigDecimal getInStorageCost() {
            return inStorageCost;
        }

        public void setInStorageCost(BigDecimal inStorageCost) {
            this.inStorageCost = inStorageCost;
        }

        public BigDecimal getOutStorageCost() {
            return outStorageCost;
        }

        public void setOutStorageCost(BigDecimal outStorageCost) {
            this.outStorageCost = outStorageCost;
        }

        public BigDecimal getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(BigDecimal warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }
    }
}
