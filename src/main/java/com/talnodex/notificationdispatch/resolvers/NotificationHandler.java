/*
 * Single-method contract that each business-specific handler implements to act on a
 * NotificationResult passed on by the dispatch receiver.
 */
package com.talnodex.notificationdispatch.resolvers;

import android.content.Context;

import com.talnodex.richnotification.NotificationResult;

public interface NotificationHandler {
    void handle(Context context, NotificationResult result);
}
