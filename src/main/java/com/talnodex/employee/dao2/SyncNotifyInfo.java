/*
 * Holds the two server change times as plain longs and gives the class value equality: two
 * instances are equal exactly when both times match, and the hash agrees with that.
 */
package com.talnodex.employee.dao2;

/**
 * The "notify" response header: when employees and departments last changed on the server.
 */
public class SyncNotifyInfo {

    private long employeeTime;
    private long departmentTime;

    public long getEmployeeTime() {
        return employeeTime;
    }

    public long getDepartmentTime() {
        return departmentTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SyncNotifyInfo)) {
            return false;
        }
        SyncNotifyInfo other = (SyncNotifyInfo) o;
        return employeeTime == other.employeeTime && departmentTime == other.departmentTime;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does, then combines the two with the
        // factor 31, so equal pairs always hash equally, as equals requires.
        return 31 * (int) (employeeTime ^ (employeeTime >>> 32)) + (int) (departmentTime ^ (departmentTime >>> 32));
    }
}
