/*
 * Every field here has a setter and none has a getter, so values are assigned one field at a time.
 * Fields that are never set keep the Java defaults: false for the flags, zero for the ints and
 * null for the time and period strings.
 */
package com.talnodex.dao.config;

/**
 * Location settings of one feature (adding, automatic, visit, travel or attendance location), as
 * the server configuration gives them.
 */
public class LocationConfig {

    /**
     * False by default, so a new LocationConfig, as ConfigConstant creates on each reset, starts
     * with activate false.
     */
    private boolean activate;
    private String beginTime;
    private int locDuration;
    private String endTime;
    private int gpsoffset;
    private boolean gpsSwitch;
    private int locInterval;
    private int netoffset;
    private boolean netSwitch;
    private String locPeriod;
    private int locRepeat;
    /**
     * A plain int code with no range check; this class does not define which values mean what.
     */
    private int strategy;

    public void setActivate(boolean activate) {
        this.activate = activate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setLocDuration(int locDuration) {
        this.locDuration = locDuration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGpsoffset(int gpsoffset) {
        this.gpsoffset = gpsoffset;
    }

    public void setGpsSwitch(boolean gpsSwitch) {
        this.gpsSwitch = gpsSwitch;
    }

    public void setLocInterval(int locInterval) {
        this.locInterval = locInterval;
    }

    public void setNetoffset(int netoffset) {
        this.netoffset = netoffset;
    }

    public void setNetSwitch(boolean netSwitch) {
        this.netSwitch = netSwitch;
    }

    public void setLocPeriod(String locPeriod) {
        this.locPeriod = locPeriod;
    }

    public void setLocRepeat(int locRepeat) {
        this.locRepeat = locRepeat;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }
}
