/*
 * One recommended plugin as listed in PluginDetail's recommend field: its id, icon, name and short
 * description. They are kept as plain fields with getters and setters and are not checked.
 */
package com.talnodex.ent_plugin.detail.model;

/**
 *
 * 推荐插件信息
 */
public class RecommendPlugin {

    private long pluginId;
    private String icon;
    private String pluginName;
    private String shortDesc;

    public long getPluginId() {
        return pluginId;
    }

    public void setPluginId(long pluginId) {
        this.pluginId = pluginId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }
}
