/*
 * Receives the notification-dispatch broadcast and reads the business type and NotificationResult
 * from its extras. It then passes the result to the handler the factory picks for that type.
 */
package com.talnodex.notificationdispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.notificationdispatch.resolvers.NotificationHandler;
import com.talnodex.notificationdispatch.resolvers.NotificationHandlerFactory;
import com.talnodex.richnotification.NotificationResult;

/**
 * 通知分发总中心
 */
public class CenterDispatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches no factory case, so the broadcast is ignored.
        int businessType = intent.getIntExtra("businesstype", -1);
        NotificationResult result = intent.getParcelableExtra("result");

        NotificationHandler handler = NotificationHandlerFactory.create(businessType);

        if (null != handler) {
            handler.handle(context, result);
        }
    }
}
