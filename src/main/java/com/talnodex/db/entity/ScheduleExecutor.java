/*
 * Holds one employee's part in a schedule: ids, name, a status, and the isRefuse answer with its
 * reason, all as strings. isAccept turns the isRefuse text into a boolean, and every other field
 * is returned as it was set.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * An executor of a schedule and whether they accepted it.
 */
public class ScheduleExecutor implements Serializable {

    private String id;
    private String scheduleId;
    private String empCode;
    private String name;
    private String status;
    private String isRefuse;
    private String refuseReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsRefuse() {
        return isRefuse;
    }

    public void setIsRefuse(String isRefuse) {
        this.isRefuse = isRefuse;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    /** isRefuse "2" marks an accepted schedule, "1" a refused one and "0" one not answered yet. */
    public boolean isAccept() {
        // Only the exact text "2" gives true; null, "1", "0" or any other value gives false.
        // Putting the literal on the left keeps a null isRefuse from throwing.
        return "2".equals(isRefuse);
    }
}
