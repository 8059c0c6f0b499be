/*
 * Reports whether GPS is on by asking the shared location provider for its status and checking
 * that it equals 1.
 */
package com.talnodex.report.chart;

import com.talnodex.application.SOSApplication;
import com.ixnofen.soslocation.LocationProvider;

public class LocationUtil {
    public static boolean isGpsEnabled() {
        return LocationProvider.getInstance(SOSApplication.getAppContext()).getGpsStatus() == 1;
    }
}
