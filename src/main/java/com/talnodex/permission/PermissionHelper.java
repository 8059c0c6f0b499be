/*
 * Entry point for runtime-permission requests and checks. Below Android M, requests go to
 * LegacyPermissionHelper and are answered at once. From M on, they run through a helper activity
 * or a helper fragment that passes the outcome to the caller's PermissionCallback. The check
 * methods first ask the AndPermission library and, when it says no on M or later, recheck each
 * permission with ContextCompat. createSettingsDialog pairs PermissionDeniedDialog with
 * AppSettingsExecutor, so the settings button opens this app's details page.
 */
package com.talnodex.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    /**
     * 在Activity
     */
    public static void requestPermissions(@NonNull Context context, @NonNull final String[] permissions, @NonNull final PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LegacyPermissionHelper.requestPermissions(context, permissions, callback);
        } else {
            // The callback is handed over through a static setter before the launch, and only the
            // permission array travels in the intent extras.
            PermissionHelpActivity.setPendingCallback(callback);
            Intent intent = new Intent(context, PermissionHelpActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            if (!(context instanceof FragmentActivity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("KEY_INPUT_PERMISSIONS", permissions);
            context.startActivity(intent);
        }
    }

    /**
     * 在Fragment
     * @param tag 请和对应调用Fragment名同名，请避免在同一Activity里使用相同的tag，避免意想不到的情况
     */
    public static void requestPermissionsInFragment(@NonNull final FragmentManager manager, @NonNull String[] permissions,
                                                    @NonNull final PermissionCallback callback, @NonNull final String tag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A fragment manager carries no context, so the legacy path uses the application
            // context.
            LegacyPermissionHelper.requestPermissions(SOSApplication.getAppContext(), permissions, callback);
        } else {
            // A fragment already registered under this tag is replaced by a fresh one that
            // carries the new permissions, so one tag has only one pending helper.
            PermissionHelpFragment fragment = (PermissionHelpFragment) manager.findFragmentByTag(tag);
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            final PermissionHelpFragment current = PermissionHelpFragment.newInstance(permissions);
            // Before forwarding either outcome, the wrapper removes this helper fragment if it is
            // still added, so a finished request leaves nothing under the tag.
            current.setCallback(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    if (current.isAdded()) {
                        manager.beginTransaction().remove(current).commitAllowingStateLoss();
                    }
                    callback.onGranted(permissionsGranted);
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDenied) {
                    if (current.isAdded()) {
                        manager.beginTransaction().remove(current).commitAllowingStateLoss();
                    }
                    callback.onDenied(permissionsDenied);
                }
            });
            manager.beginTransaction().add(current, tag).commitAllowingStateLoss();
        }
    }

    @NonNull
    public static PermissionDeniedDialog createSettingsDialog(@NonNull Fragment fragment, int settingRequestCode) {
        // The settings button starts the details page through the given fragment, so the result
        // comes back to that fragment's onActivityResult with settingRequestCode.
        return new PermissionDeniedDialog(fragment.getActivity(),
                new AppSettingsExecutor(new com.yanzhenjie.permission.target.SupportFragmentTarget(fragment), settingRequestCode));
    }

    public static String[] getRequiredPermissions() {
        return CollectionUtils.concat(PermissionConstants.BASE_PERMISSIONS,
                new String[][]{PermissionConstants.EXTRA_PERMISSIONS,
                        PermissionConstants.ADDITIONAL_PERMISSIONS});
    }

    public static boolean hasPermissionsForFragment(@NonNull Fragment fragment, @NonNull List<String> permissions) {
        // Returns AndPermission's always-denied result: true when at least one listed permission
        // is refused in a way that means the system will no longer prompt for it.
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(fragment, permissions);
    }

    public static boolean hasAllPermissionsInList(@NonNull Context context, @NonNull List<String> permissions) {
        // A negative library answer is rechecked. On M or later the result is true only if
        // ContextCompat finds no denied permission: for two permissions with one denied, the list
        // has size 1 and the result is false. Below M the answer is always true.
        boolean has = com.yanzhenjie.permission.AndPermission.hasPermission(context, permissions);
        if (!has) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getDeniedPermissions(SOSApplication.getAppContext(), permissions).size() <= 0;
            }
            return true;
        }
        return has;
    }

    public static boolean hasAllPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Makes the same decision as hasAllPermissionsInList, for a varargs array.
        boolean has = com.yanzhenjie.permission.AndPermission.hasPermission(context, permissions);
        if (!has) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getDeniedPermissions(SOSApplication.getAppContext(), Arrays.asList(permissions)).size() <= 0;
            }
            return true;
        }
        return has;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static List<String> getDeniedPermissions(Context context, @NonNull List<String> allPermissions) {
        // Keeps, in input order, the permissions whose self-check is not PERMISSION_GRANTED; an
        // empty input gives an empty list.
        List<String> deniedPermissionList = new ArrayList<>(1);
        for (String permission : allPermissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                 deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }
}
