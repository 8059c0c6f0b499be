/*
 * Read-only holder of the confirm dialog's texts; unfilled fields read as null, and
 * getButtonLabels returns the stored array itself.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.confirm.
 */
public class ConfirmRequest {

    private String title;
    private String message;
    private String[] buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }
}
