package com.talnodex.ent_plugin.data.entity;

/**
 * A banner of the plugin market: type 1 shows only, 2 opens a plugin, any other opens url.
 */
public class CategoryInfo {

    private int bannerType;
    private String imgUrl;
    private String pluginId;
    private String url;

    public int getBannerType() {
        return bannerType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getUrl() {
        return url;
    }
}
