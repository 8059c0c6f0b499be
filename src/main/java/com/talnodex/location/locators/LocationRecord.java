package com.talnodex.location.locators;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Device status snapshot for one enterprise employee at one moment. It maps to and from a database
 * row.
 */
public class LocationRecord {

    private String entCode; // 分配给企业的编号
    private String employeeCode; //企业员工编号
    private long recordTime; //记录时间
    private String netType; //net type
    private String operatorType;
    /**
     * The enabled flags are ints rather than booleans, so they match the integer columns read back
     * with getInt.
     */
    private int wifiEnabled;
    private int gpsEnabled;
    private int mobileEnabled;
    private String imei;
    private String imsi;
    private int battery;
    private String packageId;
    private String safeTools;
    private String deviceName;
    private String osVersion;
    private int sdkVersion;
    private String appVersion;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @param recordTime the recordTime to set
     */
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * @return the employeeCode
     */
    public String getEmployeeCode() {
        return employeeCode;
    }

    /**
     * @param employeeCode the employeeCode to set
     */
    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * @return the entCode
     */
    public String getEntCode() {
        return entCode;
    }

    /**
     * @param entCode the entCode to set
     */
    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    /**
     * @return the netType
     */
    public String getNetType() {
        return netType;
    }

    /**
     * @param netType the netType to set
     */
    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * @return the operatorType
     */
    public String getOperatorType() {
        return operatorType;
    }

    /**
     * @param operatorType the operatorType to set
     */
    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * @return the wifiEnabled
     */
    public int getWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * @param wifiEnabled the wifiEnabled to set
     */
    public void setWifiEnabled(int wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    /**
     * @return the gpsEnabled
     */
    public int getGpsEnabled() {
        return gpsEnabled;
    }

    /**
     * @param gpsEnabled the gpsEnabled to set
     */
    public void setGpsEnabled(int gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /**
     * @return the mobileEnabled
     */
    public int getMobileEnabled() {
        return mobileEnabled;
    }

    /**
     * @param mobileEnabled the mobileEnabled to set
     */
    public void setMobileEnabled(int mobileEnabled) {
        this.mobileEnabled = mobileEnabled;
    }

    /**
     * @return the imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * @return the imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * @param imsi the imsi to set
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * @return the battery
     */
    public int getBattery() {
        return battery;
    }

    /**
     * @param battery the battery to set
     */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * @return the packageId
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * @param packageId the packageId to set
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * @return the safeTools
     */
    public String getSafeTools() {
        return safeTools;
    }

    /**
     * @param safeTools the safeTools to set
     */
    public void setSafeTools(String safeTools) {
        this.safeTools = safeTools;
    }

    /**
     * Keys are column names and must match readFromCursor and the table. Two field names differ
     * from their columns: recordTime is stored as "time", and the three flags carry an "is"
     * prefix. Null string fields are put as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("entCode", entCode);
        values.put("employeeCode", employeeCode);
        values.put("time", recordTime);
        values.put("netType", netType);
        values.put("operatorType", operatorType);
        values.put("isWifiEnabled", wifiEnabled);
        values.put("isGpsEnabled", gpsEnabled);
        values.put("isMobileEnabled", mobileEnabled);
        values.put("imei", imei);
        values.put("imsi", imsi);
        values.put("battery", battery);
        values.put("packageId", packageId);
        values.put("safeTools", safeTools);
        return values;
    }

    /**
     * Reads the row the cursor is on, so the caller must move it to a valid row first.
     * getColumnIndex returns -1 for a column the query did not select, so the query must include
     * every column named here.
     */
    public void readFromCursor(Cursor cursor) {
        entCode = cursor.getString(cursor.getColumnIndex("entCode"));
        employeeCode = cursor.getString(cursor.getColumnIndex("employeeCode"));
        recordTime = cursor.getLong(cursor.getColumnIndex("time"));
        netType = cursor.getString(cursor.getColumnIndex("netType"));
        operatorType = cursor.getString(cursor.getColumnIndex("operatorType"));
        wifiEnabled = cursor.getInt(cursor.getColumnIndex("isWifiEnabled"));
        gpsEnabled = cursor.getInt(cursor.getColumnIndex("isGpsEnabled"));
        mobileEnabled = cursor.getInt(cursor.getColumnIndex("isMobileEnabled"));
        imei = cursor.getString(cursor.getColumnIndex("imei"));
        imsi = cursor.getString(cursor.getColumnIndex("imsi"));
        battery = cursor.getInt(cursor.getColumnIndex("battery"));
        packageId = cursor.getString(cursor.getColumnIndex("packageId"));
        safeTools = cursor.getString(cursor.getColumnIndex("safeTools"));

    }

}
