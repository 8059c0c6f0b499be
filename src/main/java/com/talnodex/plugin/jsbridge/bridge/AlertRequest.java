/*
 * Read-only holder of the alert's title, message and button label; with no setters, unfilled
 * fields read as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.alert.
 */
public class AlertRequest {

    private String title;
    private String message;
    private String buttonName;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonName() {
        return buttonName;
    }
}
