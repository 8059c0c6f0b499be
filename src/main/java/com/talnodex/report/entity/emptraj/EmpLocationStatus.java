package com.talnodex.report.entity.emptraj;

import java.io.Serializable;

/**
 * How many employees are online, offline, and off work.
 */
public class EmpLocationStatus implements Serializable {

    private int online;
    private int offline;
    private int notWorkTime;

    public int getOnline() {
        return online;
    }

    public int getOffline() {
        return offline;
    }

    public int getNotWorkTime() {
        return notWorkTime;
    }
}
