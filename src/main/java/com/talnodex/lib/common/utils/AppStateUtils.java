/*
 * Answers whether a package, the app's own process or an activity class is currently in front, and
 * maps a process ID to its name. The package and class checks ask ActivityManager for the single
 * topmost running task and compare its top activity's package or class name by exact string
 * equality. isTopApp and isActivityOnTop are thin wrappers over them. isAppForeground picks one of
 * two methods by platform level, and getProcessName reads the proc file system. No method keeps
 * state.
 */
package com.talnodex.lib.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 应用运行时状态检测
 */

public class AppStateUtils {

    /**
     * 判断某个包是否有对应的 Launch intent
     *
     * @param context     上下文
     * @param packageName 查询的包
     * @return 如果有，返回 <code>true</code>；反之返回 <code>false</code>
     */
    public static boolean hasLaunchIntent(Context context, String packageName) {
        // An empty name short-circuits before PackageManager is asked and gives false.
        return !StringUtils.isEmpty(packageName)
                && IntentUtils.getLaunchIntent(context, packageName) != null;
    }


    /**
     * 检验本APP是否处于前台状态
     *
     * @param context 上下文
     * @return 返回结果
     */
    public static boolean isTopApp(Context context) {
        return isPackageOnTop(context, context.getPackageName());
    }


    /**
     * 检验指定包是否处于前台状态
     *
     * @param context 上下文
     * @return 返回结果
     */
    public static boolean isPackageOnTop(Context context, String pkgName) {
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one on top. A null or empty list yields false.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);


        if (runningTasks != null && !runningTasks.isEmpty()) {
            String topPkgName = runningTasks.get(0).topActivity.getPackageName();
            // Exact, case-sensitive comparison, unlike isAppForeground, which lowercases both
            // sides.
            if (topPkgName.equals(pkgName)) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 检验App是否处于前台状态
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isAppForeground(Context context) {
        boolean isForeground = false;
        try {
            // Below Lollipop the top task's package is compared with this app's own. From Lollipop
            // on, the importance of the calling process is read instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Assumes at least one task. An empty list throws here, and the catch below turns
                // that into false.
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                String currentPackageName = cn.getPackageName().toLowerCase();
                if (currentPackageName.equals(context.getPackageName().toLowerCase())) {
                    isForeground = true;
                }
            } else {
                ActivityManager.RunningAppProcessInfo appProcessInfo =
                        new ActivityManager.RunningAppProcessInfo();
                // Fills the passed object with the calling process's state. Only
                // IMPORTANCE_FOREGROUND counts, so any lower importance gives false.
                ActivityManager.getMyMemoryState(appProcessInfo);
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and reported as not foreground.
            e.printStackTrace();
        }

        return isForeground;
    }

    /**
     * 判断某个Activity是否处于前台状态
     *
     * @param context 上下文
     * @param cls     Activity类
     * @return 结果
     */
    public static boolean isActivityOnTop(Context context, Class<?> cls) {
        // Compares by the fully qualified name from Class.getName(), with the package included.
        return isClassOnTop(context, cls.getName());
    }


    /**
     * 判断某个类是否处于前台状态。
     *
     * @param context   上下文
     * @param className 类的完整路径
     * @return 结果
     */
    public static boolean isClassOnTop(Context context, String className) {
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            // The given name must match the top activity's class name exactly, character for
            // character.
            String topClassName = runningTasks.get(0).topActivity.getClassName();
            if (topClassName.equals(className)) {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 获取指定进程PID的进程名
     *
     * @param pid 进程ID
     * @return 进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process's arguments separated by NUL characters. readLine stops
            // only at a line break, so those NULs stay in the string.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim strips leading and trailing characters up to U+0020, NUL included, so
                // terminating NULs are removed, but NULs between arguments remain.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception, such as a PID with no /proc entry.
        return null;


    }
}
