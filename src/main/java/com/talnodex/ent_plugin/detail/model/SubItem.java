package com.talnodex.ent_plugin.detail.model;

/**
 * A row of a vendor setting section.
 */
public class SubItem {

    private String subTitle;
    private String content;

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }
}
