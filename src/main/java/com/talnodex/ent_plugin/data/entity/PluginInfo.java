package com.talnodex.ent_plugin.data.entity;

import java.util.List;

/**
 * A plugin as the enable dialog shows it: its administrator, notes and entrances.
 */
public class PluginInfo {

    private String adminName;
    private String pluginName;
    private List<String> infoList;
    private List<String> entrances;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public List<String> getEntrances() {
        return entrances;
    }
}
