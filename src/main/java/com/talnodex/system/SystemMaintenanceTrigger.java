/*
 * Launches the maintenance screen at most once per two minutes (120,000 ms) per process; the first
 * call always launches because the timestamp starts at 0.
 */
package com.talnodex.system;

import com.talnodex.system.view.SystemMaintenanceActivity;

public class SystemMaintenanceTrigger {
    private static long lastShownTime = 0L;

    public static void showMaintenanceIfDue() {
        if (System.currentTimeMillis() - lastShownTime > 2 * 60 * 1000) {
            SystemMaintenanceActivity.launch();
            lastShownTime = System.currentTimeMillis();
        }
    }
}
