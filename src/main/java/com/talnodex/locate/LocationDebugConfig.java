/*
 * Stores the choice of the Google location client as the oversea flag of the shared
 * EnvironmentSetting, and reads and writes it there.
 */
package com.talnodex.locate;

import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSetting;

public class LocationDebugConfig {
    public static boolean useGoogleClient() {
        return EnvironmentSetting.getInstance().isOversea();
    }

    public static void setUseGoogleClient(boolean needOversea) {
        EnvironmentSetting.getInstance().setOversea(needOversea);
    }
}
