/*
 * Holds only the preloader's text, null when left unfilled.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of device.notification.showPreloader.
 */
public class PreloaderRequest {

    private String text;

    public String getText() {
        return text;
    }
}
