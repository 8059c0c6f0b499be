package com.talnodex.report.saleworkexecute.entity;

/**
 * One entry of a sale-work dynamic list: a visit (type 0) or a follow-up (1 visit, 2 telephone,
 * 3 other), with its customer and the employee who did it. Times are in milliseconds.
 */
public class SaleWorkDynamicItem {
    private String id;
    private int type;
    private String typeValue;
    private String title;
    private String subTitle;
    private String contentForAndroid;
    private long time;
    private long createTime;
    private String empName;
    private Customer customer;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContentForAndroid() {
        return contentForAndroid;
    }

    public long getTime() {
        return time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getEmpName() {
        return empName;
    }

    public Customer getCustomer() {
        return customer;
    }

    public static class Customer {
        private String name;

        public String getName() {
            return name;
        }
    }
}
