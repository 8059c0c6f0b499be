/*
 * Holds the navigation bar's title text and its subtitle url, read-only strings that may be null.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : 导航栏标题
 *
 */
public class NavTitleRequest {
    private String text;
    private String subTitleUrl;

    public String getText() {
        return text;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }
}
