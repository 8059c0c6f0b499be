/*
 * Opens AttendanceActivity from an attendance reminder notification when the user taps the first
 * button or the notification body, but only while logged in.
 */
package com.talnodex.notificationdispatch.resolvers.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.data.AppInfo;
import com.talnodex.log.Logs;
import com.talnodex.notificationdispatch.resolvers.NotificationHandler;
import com.talnodex.richnotification.NotificationResult;

public class AttendanceNotificationHandler implements NotificationHandler {
    @Override
    public void handle(Context context, NotificationResult result) {

        boolean isLoginAvailable = AppInfo.getInstance().isLoginAvailable();
        if (!isLoginAvailable) {
            Logs.info("AttendanceResolver", "已经登出，不作处理");
            return;
        }

        // These keys are local constants used only to read the params bundle. A missing clockType
        // reads as 0 and a missing requestCode as 100.
        final String EXTRA_CLOCK_TYPE = "clockType";
        final String EXTRA_REQUEST_CODE = "requestCode";

        Bundle params = result.getParams();
        int type = params.getInt(EXTRA_CLOCK_TYPE);
        int requestCode = params.getInt(EXTRA_REQUEST_CODE, 100);
        int actionType = result.getIndex();
        String actionId = result.getAction();
        if ("richnotification.message.action.btn".equals(actionId)) {

            // Index 0 is the only button handled, and other indices start nothing. Both branches
            // start the activity with no extras.
            if (actionType == 0) {
                // 立即打卡
                Intent intent = new Intent(context, AttendanceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if ("richnotification.message.action".equals(actionId)) {
            //抵达目标页面
            Intent intent = new Intent(context, AttendanceActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
