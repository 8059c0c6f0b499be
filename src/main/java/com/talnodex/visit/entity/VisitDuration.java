/*
 * Holds a visit length in minutes, clamped to 15..1440 by the int constructor and setTimeWanted;
 * the no-arg form starts at 60.
 */
package com.talnodex.visit.entity;

/**
 * 单次拜访时间量
 */
public class VisitDuration {

    private static final int TIME_WANTED_MIN = 15;
    private static final int TIME_WANTED_MAX = 24*60;

    private int timeWanted = 60;

    public VisitDuration() {
        this.timeWanted = 60;
    }

    public VisitDuration(int timeWanted) {
        this.timeWanted = timeWanted;
        adjust();
    }

    public int getTimeWanted() {
        return timeWanted;
    }

    public long getTimeWantedMillis(){
        // For example, 60 minutes gives 3,600,000 ms.
        return timeWanted * 60000L;
    }

    /**
     * 单位  分钟
     */
    public VisitDuration setTimeWanted(int timeWanted) {
        this.timeWanted = timeWanted;
        adjust();
        return this;
    }

    /**
     * For example, 10 becomes 15, 2000 becomes 1440, and 90 is kept.
     */
    private void adjust(){
        if (timeWanted > TIME_WANTED_MAX){
            timeWanted = TIME_WANTED_MAX;
        }else if (timeWanted < TIME_WANTED_MIN){
            timeWanted = TIME_WANTED_MIN;
        }
    }
}
