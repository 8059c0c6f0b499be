/*
 * Holds the query parameters for a sales profit statistics request: page number, page size, an int
 * isStatistics flag and a SaleProfitStatisticsFilter. deepClone copies the whole object graph by
 * writing it to an in-memory Java serialization stream and reading it back.
 */
package com.talnodex.report.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SaleProfitStatisticsParams implements Serializable {
    private int pageNum;
    private int pageSize;
    private int isStatistics;
    private SaleProfitStatisticsFilter filters;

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

    public int getIsStatistics() {
        return isStatistics;
    }

    public void setIsStatistics(int isStatistics) {
        this.isStatistics = isStatistics;
    }

    public SaleProfitStatisticsFilter getFilters() {
        return filters;
    }

    public void setFilters(SaleProfitStatisticsFilter filters) {
        this.filters = filters;
    }

    /**
     * Returns an Object that callers must cast. filters and everything it references must be
     * Serializable; otherwise writeObject throws, the exception is printed and null is returned.
     */
    public Object deepClone(){
        Object obj = null;
        try {
            //将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Serializing this also serializes filters, so the copy gets its own filter instance
            // rather than sharing the original's.
            oo.writeObject(this);
            //从流里读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            obj = oi.readObject();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Stays null if any step above threw.
        return obj;

    }
}
