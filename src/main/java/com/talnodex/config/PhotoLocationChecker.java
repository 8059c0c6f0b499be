/*
 * Decides whether photos may carry location: the PHOTO_LOCATION preference, true when never set,
 * must be on and the location permission check must pass.
 */
package com.talnodex.config;

import com.talnodex.application.SOSApplication;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.database.AppPreferences;

import java.util.Arrays;

/** 照片定位开关 + 定位权限检查 */
public class PhotoLocationChecker {

    public static boolean canUsePhotoLocation() {
        boolean enabled = AppPreferences.getInstance(SOSApplication.getAppContext()).getBooleanOrDefault("PHOTO_LOCATION", true);
        // && short-circuits, so permissions are checked only when the preference is on.
        return enabled
                && PermissionHelper.hasAllPermissionsInList(SOSApplication.getAppContext(), Arrays.asList(PermissionConstants.locationPermissions));
    }
}
