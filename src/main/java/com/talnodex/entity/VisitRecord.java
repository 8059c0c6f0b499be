package com.talnodex.entity;

/**
 * A visit of the report: the employee code and the visit status ("0", "1" or "2").
 */
public class VisitRecord {

    private String code;
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
