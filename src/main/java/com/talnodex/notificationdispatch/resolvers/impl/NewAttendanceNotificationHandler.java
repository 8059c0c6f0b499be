/*
 * Handles reminders from the newer attendance module. A tap on the body or the first button opens
 * NAttendanceManageActivity, while the second button reschedules the reminder. The attendanceType
 * extra decides which rescheduler runs, and each one gets its clock type, date and time-bucket
 * code from the notification params. Nothing runs after logout.
 */
package com.talnodex.notificationdispatch.resolvers.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.data.AppInfo;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils4Fixed;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerts;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.log.Logs;
import com.talnodex.notificationdispatch.resolvers.NotificationHandler;
import com.talnodex.richnotification.NotificationResult;

public class NewAttendanceNotificationHandler implements NotificationHandler {
    @Override
    public void handle(Context context, NotificationResult result) {
        boolean isLoginAvailable = AppInfo.getInstance().isLoginAvailable();
        if (!isLoginAvailable) {
            Logs.info("AttendanceResolver", "已经登出，不作处理");
            return;
        }

        Bundle bundle = result.getParams();
        // A missing type extra reads as 0, and requestCode defaults to 100 when absent.
        int type = bundle.getInt("type");
        String timeBucketCode = bundle.getString("timeBucketCode");
        String clockDate = bundle.getString("date");
        String clockTime = bundle.getString("time");
        final String EXTRA_ATTENDANCE_TYPE = "attendanceType";
        String attendanceType = bundle.getString(EXTRA_ATTENDANCE_TYPE);
        final String EXTRA_REQUEST_CODE = "requestCode";
        int requestCode = bundle.getInt(EXTRA_REQUEST_CODE, 100);
        int actionType = result.getIndex();
        String actionId = result.getAction();
        if ("richnotification.message.action.btn".equals(actionId)) {
            // Index 0 opens the page, index 1 postpones the reminder, and any other index does
            // nothing.
            if (actionType == 0) {
                // 立即打卡
                Intent intent = new Intent(context, NAttendanceManageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (actionType == 1) {
                //稍后设置
                if ("1".equals(attendanceType)) {
                    // attendanceType "1" sends the reminder to FlexAttendanceAlerts.postponeAlert
                    // with requestCode. Any other value, including a missing extra read as null,
                    // goes to scheduleDefaultAlarm with clockTime instead.
                    FlexAttendanceAlerts.postponeAlert(context, timeBucketCode, clockDate, type, requestCode);
                } else {
                    AttendanceAlertUtils4Fixed.scheduleDefaultAlarm(context, type, clockDate, clockTime, timeBucketCode);
                }
            }
        } else if ("richnotification.message.action".equals(actionId)) {
            //抵达目标页面
            Intent intent = new Intent(context, NAttendanceManageActivity.class);
            // NEW_TASK lets a non-Activity Context start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
