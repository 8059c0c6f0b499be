/*
 * Holds counts of attendance states: late, leaving early, vacation, accommodation and absence.
 * Each count is an int that starts at 0 and changes only through its plain setter, with no check
 * on range or sign.
 */
package com.talnodex.report.entity;

import com.talnodex.util.NoProguard;

import java.io.Serializable;

@NoProguard
public class SignManageStateFrequency implements Serializable {

    private int late;
    private int leaveEarly;
    private int vacation;
    private int accommodation;//住宿次数
    private int absent;
    public int getLate() {
        return late;
    }

    public void setLate(int late) {
        this.late = late;
    }

    public int getLeaveEarly() {
        return leaveEarly;
    }

    public void setLeaveEarly(int leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public int getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(int accommodation) {
        this.accommodation = accommodation;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }
}
