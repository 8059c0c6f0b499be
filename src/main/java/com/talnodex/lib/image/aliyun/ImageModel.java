package com.talnodex.lib.image.aliyun;

/**
 * An image address that can give a thumbnail address for a wanted size.
 */
public abstract class ImageModel {

    protected final String originalUrl;

    public ImageModel(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public abstract String thumbnailUrl(int width, int height);
}
