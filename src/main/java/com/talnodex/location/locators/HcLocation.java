/*
 * Holds one location fix copied from an Android Location, together with its locator type and the
 * upload state that callers set afterwards. Latitude, longitude, accuracy, time and type are fixed
 * at construction. Only id, status, detail and localToServer change later, through their setters.
 * toJson builds the upload payload and parses detail into a nested JSON object, while toString
 * simply returns toLogString.
 */
package com.talnodex.location.locators;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个WGS-84定位点，带定位方式（定位器类型）和上传所需的状态。locationStatus为3表示定位失败。
 */
public class HcLocation {
    /**
     * Stays 0 until setId is called; nothing in this class assigns it.
     */
    private long id;
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final long time;
    private final int locationType;
    /**
     * Defaults to 0 until setLocationStatus is called.
     */
    private int locationStatus;
    private String detail;
    private String localToServer;

    /**
     * @param location     WGS-84坐标的定位结果
     * @param locationType 定位器类型：0 GPS，1 百度，2 系统网络，4 Google，5 离线，6 高德
     */
    public HcLocation(Location location, int locationType) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        // A fix whose time is 0 or negative is stamped with the current clock, so every point
        // carries a usable time.
        this.time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        this.locationType = locationType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public int getLocationType() {
        return locationType;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * @param detail 随定位点上传的设备状态（JSON）
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @param localToServer "1"表示补传的离线点，"0"表示实时点
     */
    public void setLocalToServer(String localToServer) {
        this.localToServer = localToServer;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        // Stored as a double, so the float is widened; for example 12.3f becomes
        // 12.300000190734863 in the JSON.
        json.put("accuracy", (double) accuracy);
        json.put("time", time);
        json.put("locationType", locationType);
        json.put("locationStatus", locationStatus);
        // If setLocalToServer was never called, the value is null, and JSONObject.put with a null
        // value leaves the key out of the payload.
        json.put("localToServer", localToServer);
        if (detail != null) {
            // detail must be the text of a JSON object, or the JSONObject constructor throws and
            // toJson fails; a null detail simply omits the key.
            json.put("detail", new JSONObject(detail));
        }
        return json;
    }

    public String toLogString() {
        return "lat=" + latitude + ", lng=" + longitude + ", accuracy=" + accuracy
                + ", type=" + locationType + ", status=" + locationStatus + ", time=" + time;
    }

    @Override
    public String toString() {
        return toLogString();
    }
}
