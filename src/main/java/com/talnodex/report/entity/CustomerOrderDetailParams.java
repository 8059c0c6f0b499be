/*
 * Holds the request parameters for a detail query: a time range, department code, statistic type,
 * customer type and level, and order type, plus sort and paging state. Paging keeps separate page
 * counters and has-more flags for the has-order list, the no-order list and the level list,
 * alongside a general pageNum and pageSize. Only the time filter, department, stat type,
 * isStatistics, customer type, level code, level name and order type go through writeToParcel. A
 * copy rebuilt from a Parcel starts every other field from its initializer. The nested
 * TimeFilterBean carries a type string with start and end bounds.
 */
package com.talnodex.report.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 客户产品订货统计分析 详情页接口参数
 */

public class CustomerOrderDetailParams implements Parcelable {

    /**
     * Candidate values for orderByType, each naming the column to sort on; nothing in this class
     * checks that orderByType holds one of them.
     */
    public static final String SORT_TYPE_CUSTOMER_NAME = "customerName";
    public static final String SORT_TYPE_LEVEL_NAME = "levelName";
    public static final String SORT_TYPE_PURCHASE_NUM = "purchaseNum";
    public static final String SORT_TYPE_PURCHASE_AMOUNT = "purchaseAmount";
    public static final String SORT_TYPE_RETURN_NUM = "returnNum";
    public static final String SORT_TYPE_RETURN_AMOUNT = "returnAmount";
    public static final String SORT_TYPE_TOTAL_AMOUNT = "totalAmount";
    public static final String SORT_TYPE_CUSTOMER_ORDER_NUM = "customerOrderNum";
    public static final String SORT_TYPE_CUSTOMER_RETURN_NUM = "customerReturnNum";
    /**
     * Values for sortRule, matching the asc/desc rule noted on that field.
     */
    public static final String DESC = "desc";
    public static final String ASC = "asc";
    // 每页多少条
    private int pageSize;


    /**
     * Values for customerType, as its comment gives: 1 for customer level, 2 for customer.
     */
    public static final int CUSTOMERLEVEL = 1;
    public static final int CUSTOMER = 2;
    /**
     * 时间范围
     */
    private TimeFilterBean timeFilter;

    /**
     * 部门编码
     */
    private String deptCode;

    /**
     * 数量或者金额
     */
    private int statType;

    /**
     * 是否统计已订货
     */
    private int isStatistics;

    /**
     * 属于客户还是级别 1 客户级别 2客户
     */
    private int customerType;

    /**
     * 有订货下一页页码
     */
    private int hasOrderPageNum = 0;
    /**
     * 无订货下一页页码
     */
    private int noOrderPageNum = 0;
    // 排序方式
    private String orderByType;
    // 升降序
    //asc:升序 desc:降序
    private String sortRule;
    //有订货是否还有更多数据
    private boolean hasOrderHasMore = true;
    // 无订货是否还有更多数据
    private boolean noOrderHasMore = true;

    // 客户级别类型下一页页码
    private int levelPageNum = 0;

    /**
     * The setter stores the given list reference without copying it; the list is not parceled, so
     * a rebuilt copy holds null.
     */
    private List<String> customerLevels;

    // 客户级别
    private String custLevel;
    // 有订货无订货
    private String orderType;
    // 客户级别类型是否还有更多数据
    private boolean levelHasMore = true;

    // 页码
    private int pageNum = 1;

    // 订货客户级别名称
    private String custLevelName;

    public String getCustLevel() {
        return custLevel;
    }

    public void setCustLevel(String custLevel) {
        this.custLevel = custLevel;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Each has-more flag starts true, so a fresh or rebuilt instance reports more data until a
     * setter clears it.
     */
    public boolean isHasOrderHasMore() {
        return hasOrderHasMore;
    }

    public void setHasOrderHasMore(boolean hasOrderHasMore) {
        this.hasOrderHasMore = hasOrderHasMore;
    }

    public boolean isNoOrderHasMore() {
        return noOrderHasMore;
    }

    public void setNoOrderHasMore(boolean noOrderHasMore) {
        this.noOrderHasMore = noOrderHasMore;
    }

    public boolean isLevelHasMore() {
        return levelHasMore;
    }

    public void setLevelHasMore(boolean levelHasMore) {
        this.levelHasMore = levelHasMore;
    }

    public int getHasOrderPageNum() {
        return hasOrderPageNum;
    }

    public void setHasOrderPageNum(int hasOrderPageNum) {
        this.hasOrderPageNum = hasOrderPageNum;
    }

    public int getNoOrderPageNum() {
        return noOrderPageNum;
    }

    public void setNoOrderPageNum(int noOrderPageNum) {
        this.noOrderPageNum = noOrderPageNum;
    }

    public TimeFilterBean getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(TimeFilterBean timeFilter) {
        this.timeFilter = timeFilter;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public int getStatType() {
        return statType;
    }

    public void setStatType(int statType) {
        this.statType = statType;
    }

    public int getIsStatistics() {
        return isStatistics;
    }

    public void setIsStatistics(int isStatistics) {
        this.isStatistics = isStatistics;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(String orderByType) {
        this.orderByType = orderByType;
    }

    public String getSortRule() {
        return sortRule;
    }

    public void setSortRule(String sortRule) {
        this.sortRule = sortRule;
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

    public List<String> getCustomerLevels() {
        return customerLevels;
    }

    public void setCustomerLevels(List<String> customerLevels) {
        this.customerLevels = customerLevels;
    }

    public int getLevelPageNum() {
        return levelPageNum;
    }

    public void setLevelPageNum(int levelPageNum) {
        this.levelPageNum = levelPageNum;
    }

    public String getCustLevelName() {
        return custLevelName;
    }

    public void setCustLevelName(String custLevelName) {
        this.custLevelName = custLevelName;
    }

    public CustomerOrderDetailParams() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.timeFilter, flags);
        dest.writeString(this.deptCode);
        dest.writeInt(this.statType);
        dest.writeInt(this.isStatistics);
        dest.writeInt(this.customerType);
        dest.writeString(custLevel);
        dest.writeString(custLevelName);
        dest.writeString(orderType);
    }

    /**
     * Reads in writeToParcel's order. TimeFilterBean's class loader lets readParcelable find that
     * class's CREATOR. Fields that were never written keep their initializers: pageNum 1, the
     * has-order, no-order and level page counters 0, the three has-more flags true, pageSize 0,
     * and the sort fields and customerLevels null.
     */
    protected CustomerOrderDetailParams(Parcel in) {
        this.timeFilter = in.readParcelable(TimeFilterBean.class.getClassLoader());
        this.deptCode = in.readString();
        this.statType = in.readInt();
        this.isStatistics = in.readInt();
        this.customerType = in.readInt();
        this.custLevel = in.readString();
        this.custLevelName = in.readString();
        this.orderType = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray gives an array of
     * nulls.
     */
    public static final Creator<CustomerOrderDetailParams> CREATOR = new Creator<CustomerOrderDetailParams>() {
        @Override
        public CustomerOrderDetailParams createFromParcel(Parcel source) {
            return new CustomerOrderDetailParams(source);
        }

        @Override
        public CustomerOrderDetailParams[] newArray(int size) {
            return new CustomerOrderDetailParams[size];
        }
    };

    /**
     * A time range plus a type string. Start and end are longs that default to 0, and nothing here
     * checks that start comes before end.
     */
    public static class TimeFilterBean implements Parcelable {
        /**
         * Declared ahead of the fields, yet it reads through the Parcel constructor like the outer
         * CREATOR.
         */
        public static final Creator<TimeFilterBean> CREATOR = new Creator<TimeFilterBean>() {
            @Override
            public TimeFilterBean createFromParcel(Parcel source) {
                return new TimeFilterBean(source);
            }

            @Override
            public TimeFilterBean[] newArray(int size) {
                return new TimeFilterBean[size];
            }
        };

        private String type;
        private long startTime;
        private long endTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeLong(this.startTime);
            dest.writeLong(this.endTime);
        }

        public TimeFilterBean() {
        }

        /**
         * Must read the three values in writeToParcel's order, since the outer class's Parcel
         * stream continues right after them.
         */
        protected TimeFilterBean(Parcel in) {
            this.type = in.readString();
            this.startTime = in.readLong();
            this.endTime = in.readLong();
        }
    }
}
