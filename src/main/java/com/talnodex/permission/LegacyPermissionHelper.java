/*
 * Checks permissions the pre-Marshmallow way and answers a request at once through the callback,
 * without showing any prompt. requestPermissions reports all asked permissions as granted when
 * each one passes checkPermission. Otherwise it reports as denied the asked ones left after taking
 * away the granted manifest-requested permissions that getGrantedRequestedPermissions collects.
 */
package com.talnodex.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LegacyPermissionHelper {

    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback){
        boolean hasAllPermissions = checkAllPermissions(context, permissions);
        if (hasAllPermissions) {
            callback.onGranted(Arrays.asList(permissions));
        } else {
            // Each string serves as its own key, so the difference matches permissions by exact
            // name; getGrantedRequestedPermissions can return null here.
            String[] requestedPermissions = getGrantedRequestedPermissions(context);
            List<String> deniedPermissions = CollectionUtils.difference(Arrays.asList(permissions), CollectionUtils.toList(requestedPermissions),
                    new CollectionUtils.KeyExtractor<String, String>() {
                @Override
                public String getKey(String entry) {
                    return entry;
                }
            });
            callback.onDenied(deniedPermissions);
        }
    }

    public static boolean checkAllPermissions(Context context, String[] permissions) {
        // An empty permissions array counts as fully granted.
        if (CollectionUtils.isEmpty(permissions)) {
            return true;
        }
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        // A null or empty permission string counts as granted, so blank entries never cause a
        // denial.
        return TextUtils.isEmpty(permission) || PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Returns null when there is no package manager, this app's package can't be looked up, or the
     * manifest requests nothing; otherwise returns the requested permissions that pass
     * checkPermission, possibly as an empty array.
     */
    public static String[] getGrantedRequestedPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        if(pm == null){
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo==null){
            return null;
        }
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (CollectionUtils.isEmpty(requestedPermissions)) {
            return null;
        }
        List<String> grantedPermissions = new ArrayList<>();
        for (String permission : requestedPermissions) {
            if (checkPermission(context, permission)) {
                grantedPermissions.add(permission);
            }
        }
        return grantedPermissions.toArray(new String[0]);
    }
}
