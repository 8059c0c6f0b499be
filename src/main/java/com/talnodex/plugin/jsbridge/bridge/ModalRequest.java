/*
 * Read-only holder of the modal's title, content, image and button labels; with no setters, fields
 * left unfilled read as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.modal.
 */
public class ModalRequest {

    private String title;
    private String content;
    private String image;
    private String[] buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }
}
