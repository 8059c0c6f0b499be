/*
 * Builds one map entry from a sign record. The static factory copies the record's time, position,
 * status, address, remark, image, and in/out flags into a new object and leaves the class name
 * unset. Callers then fill in the class name through its setter, the only mutable field, before
 * the entry is shown.
 */
package com.talnodex.report.module.sign.entity;

/**
 * One sign-in or sign-out shown on the sign map, copied from a sign record of the day's config
 * and tagged with the name of its class.
 */
public class SignDetail {
    /**
     * Null until setClassName is called, because the factory has no class name to copy from the
     * record.
     */
    private String className;
    private String dateTime;
    private String hasTime;
    private String lat;
    private String lon;
    private String exLabel;
    private String poiAddress;
    private String remark;
    private String imageUrl;
    private boolean signIn;
    private boolean signOut;

    /**
     * The record's sign status is stored as the exception label, and the coordinates stay as text,
     * so a map caller must parse them. A null record fails with a NullPointerException at the
     * first getter.
     */
    public static SignDetail getSignMapInfo(SignConfig.SignRecord record) {
        SignDetail detail = new SignDetail();
        detail.dateTime = record.getTimeDate();
        detail.hasTime = record.getHasTime();
        detail.lat = record.getLat();
        detail.lon = record.getLon();
        detail.exLabel = record.getSignStatus();
        detail.poiAddress = record.getPoiAddress();
        detail.remark = record.getRemark();
        detail.imageUrl = record.getImageUrl();
        detail.signIn = record.isSignIn();
        detail.signOut = record.isSignOut();
        return detail;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getHasTime() {
        return hasTime;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getExLabel() {
        return exLabel;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getRemark() {
        return remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public boolean isSignOut() {
        return signOut;
    }
}
