/*
 * Plain holder for one displayed entry that pairs an image URL with a text description;
 * PluginEvaluation keeps a list of these as displayInfo.
 */
package com.talnodex.ent_plugin.detail.model;

/**
 * 显示的图文信息项
 *
 */
public class DisplayItem {
    private String imgUrl;
    private String textDesc;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }
}
