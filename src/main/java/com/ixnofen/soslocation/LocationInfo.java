/*
 * Request settings for one locator type together with the address last saved for it, as
 * LocationProvider.getProvider builds it.
 */
package com.ixnofen.soslocation;

/**
 * 一种定位方式（定位器类型）的请求设置，以及它最近一次定位到的地址。
 */
public class LocationInfo {
    private final int type;
    private int mode;
    private int interval;
    /**
     * Defaults to one, so a request left unchanged stops after a single fix.
     */
    private int count = 1;
    /**
     * Null when no address has been saved for this type.
     */
    private final String address;

    /**
     * Package-private, so instances come from LocationProvider.getProvider; type and address
     * cannot change afterwards.
     */
    LocationInfo(int type, String address) {
        this.type = type;
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @return 连续定位的间隔（毫秒），0表示不限
     */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * @return 得到几个定位点后停止
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAddress() {
        return address;
    }
}
