package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One employee of the visit rate ranking; flag "0" adds the remark to the name.
 */
public class VisitPercentRankItem implements Serializable {

    private String name;
    private String value;
    private String flag;
    private String remark;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getFlag() {
        return flag;
    }

    public String getRemark() {
        return remark;
    }
}
