package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.vibrate: the duration in milliseconds.
 */
public class VibrateRequest {

    private int duration;

    public int getDuration() {
        return duration;
    }
}
