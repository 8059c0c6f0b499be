/*
 * Holds the use details of an installed plugin, readable only through getters. The vendor settings
 * nest two levels deep, as VendorSetting sections that each hold SubItem rows, and either level
 * may be null.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

/**
 * The use details of an installed plugin: state, administrator and vendor settings.
 */
public class PluginDetail2 {

    private String pluginName;
    private String statusDesc;
    private String adminName;
    private String adminUid;
    private String telphone;
    private String instruction;
    /**
     * Null when nothing fills it; the getter does not turn it into an empty list.
     */
    private List<VendorSetting> vendorSettings;

    public String getPluginName() {
        return pluginName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getAdminUid() {
        return adminUid;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<VendorSetting> getVendorSettings() {
        return vendorSettings;
    }
}
