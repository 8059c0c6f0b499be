package com.talnodex.config;

import android.content.Context;

import com.talnodex.data.UserInfo;

/**
 * What the location tracking needs to know about the logged-in user.
 */
public class UserConfig {

    /**
     * Tracking runs while the server has sent a location setting for the employee.
     */
    public static boolean isTrackingEnabled(Context context) {
        String location = ConfigStorage.getEmployeeLocation(context);
        return location != null && !"null".equals(location);
    }

    public static String getUserId(Context context) {
        return UserInfo.getUserInfo().getUid();
    }
}
