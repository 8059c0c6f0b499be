/*
 * Starts scheduling of attendance reminders from the cached attendance config. Only a fixed-type
 * config is passed on to AttendanceAlertUtils4Fixed. A missing config is logged and nothing is
 * scheduled.
 */
package com.talnodex.location.attendance.alert;

import android.content.Context;

import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.log.Logs;

public class AttendanceAlertUtils {

    public static int requestCode = 0;

    /**
     * 设置考勤提醒
     *
     * @param context 上下文
     */
    public static void setupAttendanceAlerts(Context context) {
        Logs.info("AttendanceAlertUtils", "开始设置考勤提醒");
        AttendanceConfig cachedTypeConfig = AttendanceRemoteService.getCachedTypeConfig();
        if (cachedTypeConfig == null) {
            Logs.error("AttendanceAlertUtils", "没有发现考勤配置");
            return;
        }
        // Any other attend type, including flexible or null, falls through and schedules nothing.
        if (cachedTypeConfig.isFixed()) {
            Logs.info("AttendanceAlertUtils", "配置是固定考勤，开始设置固定考勤提醒");
            // 固定考勤
            new AttendanceAlertUtils4Fixed().scheduleFixedAlerts(context);
        }
    }
}
