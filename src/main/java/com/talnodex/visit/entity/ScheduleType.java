package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A kind of schedule that the company offers, with its name and description.
 */
public class ScheduleType implements Serializable {

    private String type;
    private String name;
    private String desc;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
