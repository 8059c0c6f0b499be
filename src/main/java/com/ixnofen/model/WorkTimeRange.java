/*
 * Plain holder for a work schedule such as LocationSettings.getWorkTime returns; isAbnormal checks
 * only the shape of the two times, not the work days.
 */
package com.ixnofen.model;

import java.util.regex.Pattern;

/**
 * 工作时间：工作日（如"12345"，0为周日）和上下班时间（"HH:mm"）。
 */
public class WorkTimeRange {
    /**
     * matches() needs the whole string to fit, so "9:00" and "09:00:00" fail while "99:99" passes,
     * since the values are not range-checked.
     */
    private static final Pattern HOUR_MINUTE = Pattern.compile("\\d{2}:\\d{2}");

    private String days;
    private String begin;
    private String end;

    /**
     * Read as getWorkDays but written through setDays; both use the same field.
     */
    public String getWorkDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getBeginTime() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEndTime() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * @return 上班或下班时间不是"HH:mm"格式时为true
     */
    public boolean isAbnormal() {
        return begin == null || end == null
                || !HOUR_MINUTE.matcher(begin).matches() || !HOUR_MINUTE.matcher(end).matches();
    }

    @Override
    public String toString() {
        return "WorkTimeRange{days=" + days + ", begin=" + begin + ", end=" + end + "}";
    }
}
