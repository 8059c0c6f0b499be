/*
 * Mutable set of filter and paging parameters for a work list request. Callers fill it through
 * setters, then move through pages with pageIndexIncrease or start over with resetPageIndex. Page
 * index and size are kept as strings, so stepping the page parses and reformats the number.
 */
package com.talnodex.work.entity;

import android.text.TextUtils;

public class WorkListQuery {
    /**
     * Page number as a decimal string; pageIndexIncrease parses it, so it must hold digits or be
     * empty.
     */
    private String pageIndex;
    private String pageSize;
    private String statusStr;
    private String customerList;
    private String subEmpCode;
    private String directOrgList;
    /**
     * Time bounds as plain longs, 0 until set.
     */
    private long startTime;
    private long endTime;
    private String isSub;
    private String empCode;
    private String empCodeNull;
    private String projectName;

    public WorkListQuery() {
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getCustomerList() {
        return customerList;
    }

    public void setCustomerList(String customerList) {
        this.customerList = customerList;
    }

    public String getSubEmpCode() {
        return subEmpCode;
    }

    public void setSubEmpCode(String subEmpCode) {
        this.subEmpCode = subEmpCode;
    }

    public String getDirectOrgList() {
        return directOrgList;
    }

    public void setDirectOrgList(String directOrgList) {
        this.directOrgList = directOrgList;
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

    public String getIsSub() {
        return isSub;
    }

    public void setIsSub(String isSub) {
        this.isSub = isSub;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getEmpCodeNull() {
        return empCodeNull;
    }

    public void setEmpCodeNull(String empCodeNull) {
        this.empCodeNull = empCodeNull;
    }

    /**
     * Moves to the next page, e.g. "3" becomes "4". A null or empty index is left as it is, and a
     * non-numeric one makes parseInt throw NumberFormatException.
     */
    public void pageIndexIncrease(){
        if(!TextUtils.isEmpty(pageIndex)){
            int pageIndexInt = Integer.parseInt(pageIndex);
            pageIndexInt++;
            pageIndex = pageIndexInt+"";
        }
    }

    /**
     * Back to the first page, "1"; the next pageIndexIncrease then gives "2".
     */
    public void resetPageIndex() {
        pageIndex = "1";
    }
}
