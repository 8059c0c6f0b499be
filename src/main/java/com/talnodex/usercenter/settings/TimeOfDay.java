/*
 * Holds an hour and minute of the day, with ordering, zero-padded text and a millisecond offset;
 * the values are not range-checked.
 */
package com.talnodex.usercenter.settings;

public class TimeOfDay implements Comparable {
    private int hour;
    private int minute;

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for an argument that is not a TimeOfDay.
        return compareWith((TimeOfDay) another);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public TimeOfDay(int hour, int minute){
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(hour < 10){
            sb.append("0");
        }
        sb.append(hour).append(":");
        if(minute < 10){
            sb.append("0");
        }
        sb.append(minute);
        return sb.toString();
    }

    /**
     * Orders by hour, then by minute; a null argument counts as smaller, so the result is 1.
     */
    public int compareWith(TimeOfDay other) {
        if (other == null) return 1;
        int out = Integer.valueOf(this.getHour()).compareTo(other.getHour());
        if (out == 0) {
            out = Integer.valueOf(this.getMinute()).compareTo(other.getMinute());
        }
        return out;
    }

    public long toMillis() {
        // Milliseconds since midnight: 08:30 gives (480 + 30) * 60 * 1000 = 30,600,000.
        return (hour * 60 + minute) * 60 * 1000;
    }

}
