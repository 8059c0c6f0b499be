/*
 * Holds a uid, a customerCode and a dateOfBirth, all as strings with plain accessors and no logic.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "EMP_DETAIL_INFO".
 */
public class EmpDetailInfo {

    private String uid;
    private String customerCode;
    /**
     * Never parsed here, so its format is whatever string the setter was given.
     */
    private String dateOfBirth;

    public EmpDetailInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
}
