/*
 * Adds two fixed values, the request code and the time, to the base Event, and passes source, type
 * and description on to it.
 */
package com.talnodex.attendance.data.event;

import com.talnodex.base.Event;

/**
 * 打卡结果事件：来源、请求码和打卡所在的时间。
 */
public class AttendanceEvent extends Event<String> {
    private final int requestCode;
    private final long time;

    public AttendanceEvent(String source, EventType type, String desc, int requestCode, long time) {
        super(source, type, desc);
        this.requestCode = requestCode;
        this.time = time;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public long getTime() {
        return time;
    }
}
