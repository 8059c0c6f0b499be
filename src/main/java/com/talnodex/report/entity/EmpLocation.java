/*
 * Holds one employee row of the location reports. Position, city and durations all stay as text:
 * isNoLocation decides from the coordinate strings whether the employee can be placed, the
 * *Integer getters turn duration text into minutes, and the *ShowTime getters format those minutes
 * through DateUtils3.
 */
package com.talnodex.report.entity;

import android.text.TextUtils;

import com.talnodex.util.DateUtils3;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.NoProguard;

import java.io.Serializable;

/**
 * One employee's latest location and the minutes spent online, offline and out of the fences in
 * the report period. The server sends the minutes as text; the *Integer getters parse them.
 * locationType is "1" accurate, "2" rough, "0" none.
 */
@NoProguard
public class EmpLocation implements Serializable {

    /**
     * Compared exactly when the presenter searches by code and joined into the code list.
     */
    private String employeeCode;
    private String employeeName;
    private String deptName;
    /**
     * Grouping key for the city counts and the city filter.
     */
    private String cityCode;
    private String cityName;
    /**
     * Kept as text and parsed only where a map point is built.
     */
    private String latitude;
    private String longitude;
    private String locationTime;
    private String locationDesc;
    /**
     * Starts as "0", so an object built without a type reads as no location.
     */
    private String locationType = "0";

    private String onlineTime;
    private String offlineTime;
    private String outFenceTime;
    private String totalExceptionTime;
    private String workTime;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * True when the employee has no position to show on the map.
     */
    public boolean isNoLocation() {
        // Either part empty or null is enough; such employees are left out of the per city counts.
        return TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude);
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getLocationType() {
        // A null value also reads as "0", so callers can compare without checking for null.
        return locationType == null ? "0" : locationType;
    }

    /**
     * Each *Integer getter parses on every call; nothing is cached.
     */
    public int getOnlineTimeInteger() {
        return FormatUtils.parseIntSafe(onlineTime);
    }

    public int getOfflineTimeInteger() {
        return FormatUtils.parseIntSafe(offlineTime);
    }

    public int getOutFenceTimeInteger() {
        return FormatUtils.parseIntSafe(outFenceTime);
    }

    public int getTotalExceptionTimeInteger() {
        return FormatUtils.parseIntSafe(totalExceptionTime);
    }

    public int getWorkTimeInteger() {
        return FormatUtils.parseIntSafe(workTime);
    }

    /**
     * Formats the parsed offline minutes, so any text parseIntSafe rejects shows as whatever it
     * returns.
     */
    public String getOfflineShowTime() {
        return DateUtils3.formatMinutes(getOfflineTimeInteger());
    }

    /**
     * Same as getOfflineShowTime but for the minutes outside the fences.
     */
    public String getOuterFenceShowTime() {
        return DateUtils3.formatMinutes(getOutFenceTimeInteger());
    }
}
