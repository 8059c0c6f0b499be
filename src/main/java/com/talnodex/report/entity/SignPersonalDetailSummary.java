/*
 * Holds one employee's monthly day counts per attendance state as plain ints. The class never sets
 * them itself, so each getter returns whatever was filled in from outside, or 0 when a count was
 * absent.
 */
package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * An employee's days of each attendance state in the month.
 */
public class SignPersonalDetailSummary implements Serializable {

    private int normal;
    private int absent;
    /**
     * One count for days that were late or left early, not two separate counts.
     */
    private int lateEarly;
    private int accommodation;
    private int vacation;
    private int rest;

    public int getNormal() {
        return normal;
    }

    public int getAbsent() {
        return absent;
    }

    public int getLateEarly() {
        return lateEarly;
    }

    public int getAccommodation() {
        return accommodation;
    }

    public int getVacation() {
        return vacation;
    }

    public int getRest() {
        return rest;
    }
}
