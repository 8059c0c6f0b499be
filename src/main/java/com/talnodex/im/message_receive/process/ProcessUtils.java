/*
 * Static helpers that read the app's package name from PackageManager and map a process id to its
 * process name through ActivityManager's running-process list.
 */
package com.talnodex.im.message_receive.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils {

    public static String getAppPackageName(Context context) {
        // Returns the empty string when the package lookup throws NameNotFoundException.
        String pkg = "";
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            pkg = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkg;
    }

    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager mActivityManager =
                (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList =
                mActivityManager.getRunningAppProcesses();
		// When the running-process list is null or empty, a fixed package-name string is returned
		// instead of null.
		if (procList == null || procList.size() == 0) {
			return "com.talnodex.management";
		}
        Iterator<ActivityManager.RunningAppProcessInfo> it = procList.iterator();
        PackageManager pm = context.getPackageManager();
        String processName = null;
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo info
                    = it.next();
            try {
                if (info.pid == pid) {
                    // The ApplicationInfo and label lookups must succeed before the name is
                    // returned. If either throws, that process is skipped and the loop goes on, so
                    // a matching pid whose lookup fails ends in null.
                    ApplicationInfo appInfo = pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(appInfo);
                    processName = info.processName;
					return processName;
                }
            } catch (Exception e) {
                // ignore and continue with the next process
            }
        }
        // Reached when no running process has the pid, or when its lookup failed.
        return null;
    }
}
