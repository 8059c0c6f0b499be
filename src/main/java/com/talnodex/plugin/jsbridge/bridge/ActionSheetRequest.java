/*
 * Read-only holder of the action sheet's texts: with no setters or constructor, any field left
 * unfilled reads as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.actionSheet.
 */
public class ActionSheetRequest {

    private String title;
    private String cancelButton;
    private String[] otherButtons;

    public String getTitle() {
        return title;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String[] getOtherButtons() {
        return otherButtons;
    }
}
