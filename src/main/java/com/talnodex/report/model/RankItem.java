package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One row of a ranking from the server: the name, the value and a sub value, the code, the type
 * and status ("0" adds the count or suffix to the name), all as text.
 */
public class RankItem implements Serializable {

    private String name;
    private String value;
    private String subValue;
    private String code;
    private String type;
    private String status;
    private String count;
    private String suffix;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSubValue() {
        return subValue;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public String getSuffix() {
        return suffix;
    }
}
