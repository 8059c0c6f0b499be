/*
 * Holds a code, a uid and a lastupdatetime with plain getters and setters and no other logic.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "DBEMP_DEL".
 */
public class DBEmpDel {

    private String code;
    private String uid;
    /**
     * Boxed Long, so an unset value is null, not 0.
     */
    private Long lastupdatetime;

    public DBEmpDel() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(Long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }
}
