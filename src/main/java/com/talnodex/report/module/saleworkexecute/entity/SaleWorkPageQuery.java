/*
 * Plain field holder for a paged query by department, time range and work type. orgBarType takes
 * one of the two constants below.
 */
package com.talnodex.report.module.saleworkexecute.entity;

/**
 * 检索条件：分页
 */

public class SaleWorkPageQuery {

    /**
     * 部门
     */
    public static final int ORG_TYPE_DEPARTMENT = 1;

    /**
     * 个人
     */
    public static final int ORG_TYPE_USER = 2;

    public String deptCode;
    public long startTime;
    public long endTime;

    public int workType;

    /**
     * ORG_TYPE_DEPARTMENT或 ORG_TYPE_USER
     */
    public int orgBarType;
    /**
     * pageSize starts at 20 and pageNum at 0 unless the caller sets them.
     */
    public int pageSize = 20;
    public int pageNum;//页码

}
