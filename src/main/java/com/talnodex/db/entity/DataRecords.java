/*
 * Plain mutable holder with a boxed Long id and the strings tablename, flag, lastupdatetime,
 * synctype and tag, passed through without checks.
 */
package com.talnodex.db.entity;

/**
 * Entity mapped to table "DATA_RECORDS".
 */
public class DataRecords {

    private Long id;
    private String tablename;
    private String flag;
    /**
     * Kept as a String, unlike the Long lastupdatetime of DBEmpDel, so comparing two of these
     * values is textual unless the caller parses them first.
     */
    private String lastupdatetime;
    private String synctype;
    private String tag;

    public DataRecords() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getSynctype() {
        return synctype;
    }

    public void setSynctype(String synctype) {
        this.synctype = synctype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
