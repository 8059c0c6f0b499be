/*
 * Describes one page of the send/receive summary: a search text, a page number and size, and an
 * optional SummaryFilter holding id lists and a TimeFilter. Callers fill it through setters, and
 * getters expose the page, the search text, the filter, its warehouse ids and its time bounds. The
 * nested filter and time types implement Serializable while the outer query does not, so only the
 * filter part can go through Java serialization on its own.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The send/receive summary query: a search text, the page and the filters.
 */
public class SummaryQuery {
    private String searchText;
    private int pageNum;
    private int pageSize;
    /**
     * Null until setFilters is called, and nothing here fills a default.
     */
    private SummaryFilter filters;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public SummaryFilter getFilters() {
        return filters;
    }

    public void setFilters(SummaryFilter filters) {
        this.filters = filters;
    }

    @Override
    public String toString() {
        // Leaves out the filters, so two queries that differ only in their filters print the same
        // text.
        return "SummaryQuery{searchText='" + searchText + "', pageNum=" + pageNum + ", pageSize=" + pageSize + '}';
    }

    /**
     * The filters of the summary, sent as a nested object: goods categories, brands, warehouses
     * and the time range.
     */
    public static class SummaryFilter implements Serializable {
        /**
         * The id lists are stored as the very list objects passed in, so a later change to a
         * caller's list shows up here.
         */
        private List<Long> commodityTypeIds;
        private List<Long> brandIds;
        private List<Long> warehouseIds;
        private TimeFilter timeFilter;

        public void setCommodityTypeIds(List<Long> commodityTypeIds) {
            this.commodityTypeIds = commodityTypeIds;
        }

        public void setBrandIds(List<Long> brandIds) {
            this.brandIds = brandIds;
        }

        public List<Long> getWarehouseIds() {
            return warehouseIds;
        }

        public void setWarehouseIds(List<Long> warehouseIds) {
            this.warehouseIds = warehouseIds;
        }

        public TimeFilter getTimeFilter() {
            return timeFilter;
        }

        public void setTimeFilter(TimeFilter timeFilter) {
            this.timeFilter = timeFilter;
        }

        /**
         * A time range; "default" marks the range that the page chose itself (today).
         */
        public static class TimeFilter implements Serializable {
            /**
             * Free text set through setTimeFilterType; this class places no rule on its values.
             */
            private String timeFilterType;
            /**
             * Start and end are plain longs, with no check here that start comes before end.
             */
            private long startTime;
            private long endTime;
            /**
             * Written through setDefault; this class has no getter for it.
             */
            private boolean isDefault;

            public void setTimeFilterType(String timeFilterType) {
                this.timeFilterType = timeFilterType;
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

            public void setDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
