package com.talnodex.entity;

/**
 * The network setting for uploads: mode "0" or "1".
 */
public class Wifi3gSetting {

    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
