/*
 * Holds an enterprise's current employee count and its employee cap, which InviteColleagueActivity
 * compares to warn about remaining seats.
 */
package com.talnodex.enterprisemanager.model;

/**
 * 类描述：员工配额实体
 */
public class EmployeeQuota {
    public long currentNum; //当前员工数
    /**
     * The value -1 is treated as no cap by showData.
     */
    public long entMaxEmployeeNum; //企业员工数上限

    public long getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(long currentNum) {
        this.currentNum = currentNum;
    }

    public long getEntMaxEmployeeNum() {
        return entMaxEmployeeNum;
    }

    public void setEntMaxEmployeeNum(long entMaxEmployeeNum) {
        this.entMaxEmployeeNum = entMaxEmployeeNum;
    }
}
