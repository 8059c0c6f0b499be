package com.talnodex.plugin.bridge;

/**
 * Description : 图片预览: the image urls and the one shown first.
 *
 */
public class ImagePreviewRequest {
    private String[] urls;
    public String current;

    public String[] getUrls() {
        return urls;
    }
}
