/*
 * Keeps one process-wide flag, whether the map environment is overseas, in its own preferences
 * file and caches it in memory. getInstance creates the single object lazily. isOversea loads the
 * stored value only on its first read, while setOversea writes storage first and then the cache.
 */
package com.talnodex.debugsetting.pages.maptest.environment;

import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.user.helper.PreferenceHelper;

public class EnvironmentSetting {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built object to
     * another thread.
     */
    private static volatile EnvironmentSetting instance;

    private final SharedPreferences preferences;

    private boolean oversea;
    private boolean overseaLoaded;

    public static EnvironmentSetting getInstance() {
        if (instance == null) {
            synchronized (EnvironmentSetting.class) {
                if (instance == null) {
                    instance = new EnvironmentSetting();
                }
            }
        }

        return instance;
    }

    private EnvironmentSetting() {
        preferences = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "map_environment_setting");
    }

    public synchronized boolean isOversea() {
        // setOversea does not set overseaLoaded, so if nothing has been read yet, the next call
        // still loads from preferences rather than using the cached field.
        if (!overseaLoaded) {
            oversea = PreferenceHelper.getBoolean(preferences, "is_oversea");
            overseaLoaded = true;
        }

        return oversea;
    }

    public synchronized void setOversea(boolean oversea) {
        PreferenceHelper.putBoolean(preferences, "is_oversea", oversea);

        this.oversea = oversea;
    }
}
