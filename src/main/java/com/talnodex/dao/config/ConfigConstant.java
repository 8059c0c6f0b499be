/*
 * Process-wide holder of the settings taken from the server configuration, kept in static fields
 * behind a private constructor, so no instance exists. The static initializer runs
 * setDefaultValues once when the class loads, so every getter returns a defined value before any
 * configuration arrives. Each setter overwrites one field and nothing else; only setDefaultValues
 * touches all of them at once. The five location settings and the photo list start as fresh empty
 * objects rather than null.
 */
package com.talnodex.dao.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The application settings that the server configuration carries, held for the running process.
 * {@link #setDefaultValues()} puts every value back before a new configuration is applied.
 */
public class ConfigConstant {

    private static String configData;
    private static int shakeInterval;
    private static int offlineInterval;
    private static int spaceLimit;
    private static String planPeriod;
    private static LocationConfig addLocation;
    private static LocationConfig autoLocation;
    private static LocationConfig visitLocation;
    private static LocationConfig travelLocation;
    private static LocationConfig attendLocation;
    private static int monitorInterval;
    /** Minutes between two automatic syncs. */
    private static int syncInterval;
    private static int reportSyncInterval;
    private static int accompanyVist;
    private static boolean hideRdState;
    private static boolean watermark;
    /** Seconds that offline rows are kept. */
    private static int offlineDataTime;
    private static List<PhotoConfig> photoConfig;

    static {
        // Runs once at class load, so the defaults hold from the first access on, with no explicit
        // reset needed.
        setDefaultValues();
    }

    /**
     * Private because every member is static; no instance is ever made.
     */
    private ConfigConstant() {
    }

    /**
     * Resets every value; the applied configuration text too, so the next one is applied in full.
     */
    public static synchronized void setDefaultValues() {
        configData = null;
        shakeInterval = 0;
        offlineInterval = 0;
        spaceLimit = 0;
        planPeriod = null;
        // Each reset makes new empty LocationConfig objects instead of null, so code still holding
        // the earlier objects keeps them unchanged.
        addLocation = new LocationConfig();
        autoLocation = new LocationConfig();
        visitLocation = new LocationConfig();
        travelLocation = new LocationConfig();
        attendLocation = new LocationConfig();
        monitorInterval = 0;
        // Defaults to 30 minutes rather than zero.
        syncInterval = 30;
        reportSyncInterval = 0;
        accompanyVist = 0;
        hideRdState = false;
        watermark = false;
        // Seven days in seconds: 7 × 24 × 60 × 60 = 604800.
        offlineDataTime = 7 * 24 * 60 * 60;
        // An empty, mutable list rather than null, so getPhotoConfig can be iterated before any
        // configuration is applied.
        photoConfig = new ArrayList<>();
    }

    public static String getConfigData() {
        return configData;
    }

    /**
     * Stores the text as given without parsing it; the other fields change only through their own
     * setters.
     */
    public static void setConfigData(String configData) {
        ConfigConstant.configData = configData;
    }

    public static void setShakeInterval(int shakeInterval) {
        ConfigConstant.shakeInterval = shakeInterval;
    }

    public static void setOfflineInterval(int offlineInterval) {
        ConfigConstant.offlineInterval = offlineInterval;
    }

    public static void setSpaceLimit(int spaceLimit) {
        ConfigConstant.spaceLimit = spaceLimit;
    }

    public static void setPlanPeriod(String planPeriod) {
        ConfigConstant.planPeriod = planPeriod;
    }

    public static void setAddLocation(LocationConfig addLocation) {
        ConfigConstant.addLocation = addLocation;
    }

    public static void setAutoLocation(LocationConfig autoLocation) {
        ConfigConstant.autoLocation = autoLocation;
    }

    public static void setVisitLocation(LocationConfig visitLocation) {
        ConfigConstant.visitLocation = visitLocation;
    }

    public static void setTravelLocation(LocationConfig travelLocation) {
        ConfigConstant.travelLocation = travelLocation;
    }

    public static void setAttendLocation(LocationConfig attendLocation) {
        ConfigConstant.attendLocation = attendLocation;
    }

    public static void setMonitorInterval(int monitorInterval) {
        ConfigConstant.monitorInterval = monitorInterval;
    }

    public static int getSyncInterval() {
        return syncInterval;
    }

    public static void setSyncInterval(int syncInterval) {
        ConfigConstant.syncInterval = syncInterval;
    }

    public static void setReportSyncInterval(int reportSyncInterval) {
        ConfigConstant.reportSyncInterval = reportSyncInterval;
    }

    public static void setAccompanyVist(int accompanyVist) {
        ConfigConstant.accompanyVist = accompanyVist;
    }

    public static boolean getHideRdState() {
        return hideRdState;
    }

    public static void setHideRdState(boolean hideRdState) {
        ConfigConstant.hideRdState = hideRdState;
    }

    public static void setWatermark(boolean watermark) {
        ConfigConstant.watermark = watermark;
    }

    public static int getOfflineDataTime() {
        return offlineDataTime;
    }

    public static void setOfflineDataTime(int offlineDataTime) {
        ConfigConstant.offlineDataTime = offlineDataTime;
    }

    public static List<PhotoConfig> getPhotoConfig() {
        // Returns the list itself, not a copy, so changes a caller makes to it show in later
        // calls.
        return photoConfig;
    }

    public static void setPhotoConfig(List<PhotoConfig> photoConfig) {
        // Keeps the given reference as is; passing null makes getPhotoConfig return null until the
        // next reset.
        ConfigConstant.photoConfig = photoConfig;
    }
}
