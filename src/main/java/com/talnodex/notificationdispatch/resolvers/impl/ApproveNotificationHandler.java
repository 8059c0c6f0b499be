/*
 * Opens the approval detail page from an approval notification. A button press opens it with a
 * pending agree or reject operation, while a tap on the notification itself opens it plainly.
 * Nothing happens after logout.
 */
package com.talnodex.notificationdispatch.resolvers.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.data.AppInfo;
import com.talnodex.log.Logs;
import com.talnodex.notificationdispatch.resolvers.NotificationHandler;
import com.talnodex.richnotification.NotificationResult;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

public class ApproveNotificationHandler implements NotificationHandler {

    @Override
    public void handle(Context context, NotificationResult result) {
        // The login check comes first, so no page is started for a logged-out user; result and its
        // params are only read after it.
        boolean isLoginAvailable = AppInfo.getInstance().isLoginAvailable();
        if (!isLoginAvailable) {
            Logs.info("ApproveResolver", "已经登出，不作处理");
            return;
        }

        Bundle params = result.getParams();
        String key = params.getString("detailId");
        int actionType = result.getIndex();
        String actionId = result.getAction();
        // The button action uses the button index: 1 means agree, 2 means reject, and any other
        // index starts nothing.
        if ("richnotification.message.action.btn".equals(actionId)) {

            if (actionType == 1) {
                //同意
                Intent intent = new Intent(context, ApprovesDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because this Context comes from a broadcast
                // receiver, not an Activity, and Android refuses startActivity from such a context
                // without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("detailId", key);
                intent.putExtra("pending_operate", "agree");
                intent.putExtra("PARAM_FLAG_FROM",
                        "PARAMS_FROM_NOTIFICATION");
                context.startActivity(intent);
            } else if (actionType == 2) {
                //驳回
                Intent intent = new Intent(context, ApprovesDetailActivity.class);
                intent.putExtra("detailId", key);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pending_operate", "reject");
                intent.putExtra("PARAM_FLAG_FROM",
                        "PARAMS_FROM_NOTIFICATION");
                context.startActivity(intent);
            }
        } else if ("richnotification.message.action".equals(actionId)) {
            //抵达目标页面
            Intent intent = new Intent(context, ApprovesDetailActivity.class);
            // No pending_operate extra is set here, so the page receives only detailId and the
            // origin flag.
            intent.putExtra("detailId", key);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PARAM_FLAG_FROM",
                    "PARAMS_FROM_NOTIFICATION");
            context.startActivity(intent);
        }
    }
}
