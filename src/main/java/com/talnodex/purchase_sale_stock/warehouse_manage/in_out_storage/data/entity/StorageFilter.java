package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * The query of the transfer list: the page, the sort and the filters, posted as JSON.
 */
public class StorageFilter {
    private int pageNum;
    private int pageSize;
    private String sortType;
    private boolean desc;
    private StorageFilterParams filters;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public void setFilters(StorageFilterParams filters) {
        this.filters = filters;
    }

    /**
     * True when any filter narrows the list: a serial number, a creator, a source or target
     * warehouse (0 is none), a state or a time range.
     */
    public boolean hasFilter() {
        if (filters == null) {
            return false;
        }
        StorageFilterParams.TimeParams time = filters.timeFilter;
        return !TextUtils.isEmpty(filters.serialNum) || !CollectionUtils.isEmpty(filters.creator)
                || filters.fromWarehouseId != 0 || filters.toWarehouseId != 0
                || !CollectionUtils.isEmpty(filters.state)
                || (time != null && (time.inTime != null || time.outTime != null));
    }

    /**
     * The filters of the transfer list.
     */
    public static class StorageFilterParams {
        private String serialNum;
        private List<String> creator;
        private long fromWarehouseId;
        private long toWarehouseId;
        private List<Integer> state;
        private TimeParams timeFilter;

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public void setCreator(List<String> creator) {
            this.creator = creator;
        }

        public void setFromWarehouseId(long fromWarehouseId) {
            this.fromWarehouseId = fromWarehouseId;
        }

        public void setToWarehouseId(long toWarehouseId) {
            this.toWarehouseId = toWarehouseId;
        }

        public void setState(List<Integer> state) {
            this.state = state;
        }

        public void setTimeFilter(TimeParams timeFilter) {
            this.timeFilter = timeFilter;
        }

        /**
         * The transfer-in and transfer-out time ranges; either may be null.
         */
        public static class TimeParams {
            private StorageTimeRange inTime;
            private StorageTimeRange outTime;

            public void setInTime(StorageTimeRange inTime) {
                this.inTime = inTime;
            }

            public void setOutTime(StorageTimeRange outTime) {
                this.outTime = outTime;
            }
        }
    }
}
