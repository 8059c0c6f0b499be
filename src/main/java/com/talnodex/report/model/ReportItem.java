package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One row of a ranking table: a name with its value, the code it opens, its type and status.
 */
public class ReportItem implements Serializable {

    private String name;
    private String value;
    private String code;
    private String type;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
