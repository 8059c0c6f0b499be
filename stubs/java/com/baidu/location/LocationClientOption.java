// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption), written from its callers.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    String coorType = "gcj02";
    String prodName;
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    boolean ignoreKillProcess = true;
    /**
     * The mode, prodName and ignoreKillProcess are only stored and never read here, while the
     * SDK's location mode chooses which sources it uses.
     */
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /** Milliseconds between reports; below 1000 means a single report. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }
}
