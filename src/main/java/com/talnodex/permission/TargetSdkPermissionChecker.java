/*
 * Checks one permission while taking the app's target SDK into account, reading that target from
 * the package info.
 */
package com.talnodex.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class TargetSdkPermissionChecker {
    /**
     * 用于判断某一个权限有没有被授权，考虑了targetSdk
     */
    @Deprecated
    public static boolean isPermissionGranted(Context context, String permission) {
        int targetSdk = getTargetSdkVersion(context);

        // On M or later with a target below M, permissions are granted at install time and can be
        // revoked only through app ops; PermissionChecker checks app ops, while a plain self-check
        // does not.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdk < Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } else  {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static int getTargetSdkVersion(Context context) {
        // Falls back to LOLLIPOP if this app's package can't be found.
        int targetSdkVersion = Build.VERSION_CODES.LOLLIPOP;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }
}
