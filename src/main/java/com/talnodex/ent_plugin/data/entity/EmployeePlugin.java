/*
 * Holds a plugin's search fields, readable only through getters. No setter or constructor assigns
 * them, so they stay null unless something fills them from outside by reflection, as a JSON mapper
 * does.
 */
package com.talnodex.ent_plugin.data.entity;

/**
 * A plugin the employee may use, as the search lists it.
 */
public class EmployeePlugin {

    private String pluginId;
    private String pluginName;
    private String mobileUrl;
    private String serviceName;
    private String shortDesc;
    private String icon;

    public String getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getIcon() {
        return icon;
    }
}
