/*
 * Maps a numeric business type to a new handler instance on every call: 20 gives
 * ApproveNotificationHandler, 100 gives AttendanceNotificationHandler and 1 gives
 * NewAttendanceNotificationHandler.
 */
package com.talnodex.notificationdispatch.resolvers;

import com.talnodex.notificationdispatch.resolvers.impl.ApproveNotificationHandler;
import com.talnodex.notificationdispatch.resolvers.impl.AttendanceNotificationHandler;
import com.talnodex.notificationdispatch.resolvers.impl.NewAttendanceNotificationHandler;

public class NotificationHandlerFactory {

    public static  NotificationHandler create(int businessType) {
        NotificationHandler handler = null;
        switch (businessType) {
            case 20:
                handler = new ApproveNotificationHandler();
                break;
            case 100:
                handler = new AttendanceNotificationHandler();
                break;
            case 1:
                handler = new NewAttendanceNotificationHandler();
                break;
            // Any other value returns null, including the -1 the receiver uses for a missing
            // extra, and the caller must check for it.
            default:
                break;
        }

        return handler;
    }
}
