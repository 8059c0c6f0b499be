package com.talnodex.report.plugin.entity;

import com.talnodex.report.firstpage.MaintenanceAware;
import com.talnodex.report.firstpage.ServerStateBean;
import java.util.List;

/**
 * A report served by a plugin: its name, the plugin's name, its figures and the mobile page that
 * shows it in full.
 */
public class PluginReport extends ServerStateBean implements MaintenanceAware {

    private String reportName;
    private String pluginName;
    private List<PluginReportItem> reportData;
    private String mobileUrl;

    public String getReportName() {
        return reportName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public List<PluginReportItem> getReportData() {
        return reportData;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    @Override
    public boolean isUnderMaintenance() {
        return SERVERREST.equals(getServerState());
    }
}
