/*
 * Read-only holder of an image path and a customer code; unfilled fields read as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of offline.image.
 */
public class ImageRequest {

    private String imagePath;
    private String customerCode;

    public String getImagePath() {
        return imagePath;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
