/*
 * Read-only holder of what to share: title, link, text and image; with no setters, unfilled fields
 * read as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

/**
 * Params of biz.util.share.
 */
public class ShareRequest {

    private String title;
    private String url;
    private String content;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
