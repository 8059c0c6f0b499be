/*
 * Plain field holder for a sorted-list request: department, time range, order type and order
 * field.
 */
package com.talnodex.report.module.saleworkexecute.entity;

/**
 * 排序列表条件
 */

public class SaleWorkOrderQuery {
    public String deptCode;
    public long startTime;
    public long endTime;
    public int orderType;
    public int orderField;
}
