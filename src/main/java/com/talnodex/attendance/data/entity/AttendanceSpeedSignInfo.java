/*
 * Bundles speed clock-in data: a list of time-window slots plus the day's attendance detail and
 * group info, on top of what ToBeClockVo provides. Each SpeedSignSlot holds one clock window with
 * its type and class time, and isTimeSatisfied tests a time against that window.
 */
package com.talnodex.attendance.data.entity;

import com.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 速记打卡相关信息
 */

public class AttendanceSpeedSignInfo extends ToBeClockVo {
    /**
     * Starts empty rather than null, so callers can iterate it without a null check; toString
     * prints only this list.
     */
    public List<SpeedSignSlot> speedSignSlotList = new ArrayList<>();
    public AttendanceDayInfo mAttendanceDayDetail;
    public AttendanceGroupInfo groupInfo;


    @Override
    public String toString() {
        return "AttendanceSpeedSignInfo{" +
                "speedSignSlotList=" + speedSignSlotList +
                '}';
    }

    public static class SpeedSignSlot {
        public int clockType;
        public long signStartTime; // 允许打卡开始时间
        public long signEndTime; // 允许打卡结束时间
        public boolean hasRecord; // 是否已经打过卡
        public long classTimeId; // 班次id
        public int attendanceType;

        public void setClockType(int clockType) {
            this.clockType = clockType;
        }

        /**
         * 当前时间是否符合是时间范围
         */
        public boolean isTimeSatisfied(long currentTime) {
            // Both ends are inclusive, in epoch milliseconds as toString's Date conversion
            // implies. With start 1000 and end 2000, the times 1000 and 2000 pass and 2001 fails.
            // If start is after end, no time passes.
            return currentTime >= signStartTime && currentTime <= signEndTime;
        }

        @Override
        public String toString() {
            return "SpeedSignSlot{" +
                    "clockType=" + clockType +
                    ", signStartTime=" + signStartTime + "--" + DateUtil.format(new Date(signStartTime), "yyyy-MM-dd HH:mm:ss") +
                    ", signEndTime=" + signEndTime + "--" + DateUtil.format(new Date(signEndTime), "yyyy-MM-dd HH:mm:ss") +
                    ", hasRecord=" + hasRecord +
                    ", classTimeId=" + classTimeId +
                    ", attendanceType=" + attendanceType +
                    '}';
        }
    }


}
