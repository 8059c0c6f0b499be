/*
 * Plain field holder for a basic query by department, time range and work type. The work type
 * codes run from 1 to 4, while the count adapter numbers its columns from 0 to 3.
 */
package com.talnodex.report.module.saleworkexecute.entity;

/**
 * 检索条件：基础
 */

public class SaleWorkQuery {

    /**
     * 新增客户
     */
    public static final int TYPE_CUSTOMER = 1;

    /**
     * 拜访
     */
    public static final int TYPE_VISIT = 2;

    /**
     * 电话
     */
    public static final int TYPE_TELEPHONE = 3;

    /**
     * 其他
     */
    public static final int TYPE_OTHER = 4;

    public String deptCode;
    public long startTime;
    public long endTime;

    public int workType;// TYPE_CUSTOMER=1 / TYPE_VISIT=2 / TYPE_TELEPHONE=3 / TYPE_OTHER=4

}
