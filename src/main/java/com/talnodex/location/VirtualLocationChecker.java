package com.talnodex.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talnodex.location.page.VirtualLocationActivity;
import com.talnodex.log.Logs;

import java.util.Arrays;
import java.util.List;

/**
 * Detects installed apps from a fixed package list and warns the user when one is found.
 */
public class VirtualLocationChecker {

    /**
     * Entries must be lowercase, because installed package names are lowercased before the lookup.
     */
    public static List<String> virtualLocationPackages = Arrays.asList("net.anylocation", "com.txy.anywhere");

    /**
     * Returns true when no listed app is installed. Otherwise it shows the warning screen as a
     * side effect and returns false.
     */
    public static boolean isVirtualLocationAbsent(Context context) {
        VirtualLocationApp app = findVirtualLocationApp(context);
        if (null != app) {
            Logs.debug("VirtualLocation", "发现虚拟定位软件:" + app + ", 提示用户定位失败");
            // 发现虚拟定位软件
            VirtualLocationActivity.showVirtualLocationWarning(context, app);
            return false;
        } else {
            return true;
        }

    }

    private static VirtualLocationApp findVirtualLocationApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = null;
        try {
            // A NullPointerException from the package manager is logged and treated as no
            // packages, so the check returns true.
            packages = pm.getInstalledPackages(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // Packages without a versionName are skipped, even when their name is listed.
                if (packageInfo.versionName == null) {
                    continue;
                }
                String pkg = packageInfo.packageName;
                if (!TextUtils.isEmpty(pkg) && virtualLocationPackages.contains(pkg.toLowerCase())) {
                    VirtualLocationApp virtualLocationApp = new VirtualLocationApp();
                    virtualLocationApp.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                    virtualLocationApp.packageName = packageInfo.packageName;
                    // Stops at the first match in the package manager's order.
                    return virtualLocationApp;
                }
            }
        }
        return null;
    }

    public static class VirtualLocationApp {
        public String appName = "";
        public String packageName = "";

        @Override
        public String toString() {
            return "VirtualLocationApp{" +
                    "name='" + appName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    '}';
        }
    }
}
