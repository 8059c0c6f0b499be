/*
 * Helpers for process state, installed package info, killing processes, launching an activity
 * after a delay through AlarmManager, and showing or hiding the soft keyboard. The version getters
 * share getPackageInfo, and killProcessByName relies on findPid; the other methods stand alone.
 */
package com.talnodex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

public class AppUtils {

    /**
     * 判断应用是否在前台运行
     *
     * @param context
     * @return true 前台, false 后台进程
     */
    public static boolean isAppInForeground(Context context) {
        // Each missing input or service returns false rather than throwing.
        if (context == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null || processInfos.isEmpty()) {
            return false;
        }

        // Only the process named exactly after the package counts, so a secondary process such as
        // "pkg:remote" is ignored. The first match decides the result.
        for (ActivityManager.RunningAppProcessInfo processinfo : processInfos) {
            if (processinfo != null && packageName.equals(processinfo.processName)) {
                // A process that is visible but not at the foreground importance level returns
                // false.
                return processinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 获得包版本名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        String result = (null == info) ? null : info.versionName;
        return result;
    }

    /**
     * 获得包版本号
     *
     * @param context
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // -1 signals that the package was not found.
        int result = (null == info) ? -1 : info.versionCode;
        return result;
    }

    /**
     * 返回包的信息
     *
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 request no extra data. A missing package prints the stack trace and returns
            // null.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getSharedPrefsDir(Context context) {
        // The shared preferences directory sits next to the files directory, under the app's data
        // directory.
        return context.getFilesDir().getParent() + File.separator + "shared_prefs";
    }

    /**
     * 通过进程的package name找到想要找的进程
     *
     * @param context
     * @param processPackageName
     * @return pid of `proccessPacketName`
     */
    public static int findPid(Context context, String processPackageName) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns the pid of the first process with exactly this name, or -1 when none matches.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(processPackageName)) {
                return info.pid;
            }
        }
        return -1;
    }

    /**
     * 尝试杀死应用的某个进程
     *
     * @param applicationPkgName 处于该进程的应用
     * @return 是否杀害死进程成功
     */
    public static boolean killProcessByName(Context context, String applicationPkgName) {
        int pid = findPid(context, applicationPkgName);
        if (pid != -1) {
            // Android only lets killProcess act on processes the caller is permitted to kill, so
            // true means the call was made, not that the process ended.
            android.os.Process.killProcess(pid);
            return true;
        }
        return false;
    }

    public static void killSelf() {
        int pid = android.os.Process.myPid();
        // Ends the current process at once; no lifecycle callbacks run.
        android.os.Process.killProcess(pid);
    }

    /**
     * 延时启动{@code activity}
     *
     * @param context  context
     * @param code     启动{@code activity}的代号
     * @param delay    延迟多长时间来启动Activity
     * @param activity 希望启动Activity
     */
    public static void scheduleActivity(Context context,
                                        int code, long delay, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        // FLAG_CANCEL_CURRENT drops an earlier pending launch with the same code and intent, so a
        // second call with the same code replaces the first.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // delay is milliseconds from now. RTC does not wake the device, so the launch waits until
        // the device is awake.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (null != activity) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the focused view; with no focused view, nothing happens.
            if (imm != null && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested before showing because SHOW_IMPLICIT acts on the focused view.
        // editText must not be null; activity may be.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (null != activity) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

}
