package com.talnodex.report.module.sign.entity;

/**
 * One attendance period of an employee in the sign report: its name, the time signed, and the
 * attendance description with its type; type "1" is shown highlighted.
 */
public class SignPeriod {
    private String name;
    private String signTime;
    private String attendDesc;
    private String descType;

    public String getName() {
        return name;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getAttendDesc() {
        return attendDesc;
    }

    public String getDescType() {
        return descType;
    }
}
