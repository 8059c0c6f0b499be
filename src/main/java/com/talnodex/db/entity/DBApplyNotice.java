/*
 * Mutable row holder with a no-argument constructor and one getter and setter per field; nothing
 * is parsed or checked, so state, telPhone and extra hold exactly the strings they were given.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "DBAPPLY_NOTICE".
 */
public class DBApplyNotice {

    /**
     * Boxed Long, so a newly constructed notice has a null id until one is set.
     */
    private Long id;
    private String userName;
    private String telPhone;
    private String userRemark;
    private String state;
    /**
     * Boxed Long and null until set; this class does not fix the unit of the value.
     */
    private Long createon;
    private String extra;

    public DBApplyNotice() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getCreateon() {
        return createon;
    }

    public void setCreateon(Long createon) {
        this.createon = createon;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
